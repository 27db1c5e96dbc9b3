/*
 * Dagger factory for CredentialApi that passes an AuthenticatedApiClient to provideProfileService
 * on the CredentialModule instance given at construction.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.CredentialApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileServiceFactory implements Factory<CredentialApi> {
  private final CredentialModule repositoryModule;

  private final Provider<AuthenticatedApiClient> apiClientProvider;

  public ProfileServiceFactory(CredentialModule repositoryModule,
      Provider<AuthenticatedApiClient> apiClientProvider) {
    assert repositoryModule != null;
    this.repositoryModule = repositoryModule;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public CredentialApi get() {
    // The client is pulled from its provider on every call, so repeated get() calls may receive
    // different clients if that provider does not reuse one. A null result from the module throws
    // a NullPointerException.
    return Preconditions.checkNotNull(repositoryModule.provideProfileService(apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CredentialApi> create(CredentialModule repositoryModule,
      Provider<AuthenticatedApiClient> apiClientProvider) {
    return new ProfileServiceFactory(repositoryModule, apiClientProvider);
  }
}
