/*
 * Dagger factory that produces a CredentialTypeApi by handing an AuthenticatedApiClient to
 * provideConfigService on the CredentialModule instance given at construction.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.CredentialTypeApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigServiceFactory implements Factory<CredentialTypeApi> {
  private final CredentialModule repositoryModule;

  private final Provider<AuthenticatedApiClient> apiClientProvider;

  public ConfigServiceFactory(CredentialModule repositoryModule,
      Provider<AuthenticatedApiClient> apiClientProvider) {
    assert repositoryModule != null;
    this.repositoryModule = repositoryModule;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public CredentialTypeApi get() {
    // The client is fetched from its provider on each call, before the module method runs. A null
    // result from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(repositoryModule.provideConfigService(apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; it takes the same module and provider.
   */
  public static Factory<CredentialTypeApi> create(CredentialModule repositoryModule,
      Provider<AuthenticatedApiClient> apiClientProvider) {
    return new ConfigServiceFactory(repositoryModule, apiClientProvider);
  }
}
