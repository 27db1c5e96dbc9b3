package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.CredentialApi;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Each get() creates a new CredentialApi from the authenticated client; nothing is cached here.
 */
public final class ProfileServiceFactory implements b_2<CredentialApi> {
  private final RepositoryModule2 repositoryModule;

  private final a_2<AuthenticatedApiClient> apiClientProvider;

  public ProfileServiceFactory(RepositoryModule2 repositoryModule,
      a_2<AuthenticatedApiClient> apiClientProvider) {
    // Checked only when assertions are enabled; a null would otherwise fail at get().
    assert repositoryModule != null;
    this.repositoryModule = repositoryModule;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public CredentialApi b() {
    return get();
  }

  public CredentialApi get() {
    return d_2.a(repositoryModule.provideProfileService(apiClientProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<CredentialApi> create(RepositoryModule2 repositoryModule,
      a_2<AuthenticatedApiClient> apiClientProvider) {
    return new ProfileServiceFactory(repositoryModule, apiClientProvider);
  }
}
