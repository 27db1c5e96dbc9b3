package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.CredentialTypeApi;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Each get() creates a new CredentialTypeApi from the authenticated client; this factory caches
 * nothing.
 */
public final class ConfigServiceFactory implements b_2<CredentialTypeApi> {
  private final RepositoryModule2 repositoryModule;

  private final a_2<AuthenticatedApiClient> apiClientProvider;

  public ConfigServiceFactory(RepositoryModule2 repositoryModule,
      a_2<AuthenticatedApiClient> apiClientProvider) {
    // Checked only when assertions are enabled; a null would otherwise fail at get().
    assert repositoryModule != null;
    this.repositoryModule = repositoryModule;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public CredentialTypeApi b() {
    return get();
  }

  public CredentialTypeApi get() {
    return d_2.a(repositoryModule.provideConfigService(apiClientProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<CredentialTypeApi> create(RepositoryModule2 repositoryModule,
      a_2<AuthenticatedApiClient> apiClientProvider) {
    return new ConfigServiceFactory(repositoryModule, apiClientProvider);
  }
}
