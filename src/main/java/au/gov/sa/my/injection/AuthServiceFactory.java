package au.gov.sa.my.injection;

import au.gov.sa.my.network.ApiClient;
import au.gov.sa.my.network.api.CheckinApi;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Each get() asks the ApiClient to create a new CheckinApi; this factory caches nothing.
 */
public final class AuthServiceFactory implements b_2<CheckinApi> {
  private final NetworkModule2 module;

  private final a_2<ApiClient> apiClientBuilderProvider;

  public AuthServiceFactory(NetworkModule2 module, a_2<ApiClient> apiClientBuilderProvider) {
    // Checked only when assertions are enabled; a null would otherwise fail at get().
    assert module != null;
    this.module = module;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public CheckinApi b() {
    return get();
  }

  public CheckinApi get() {
    return d_2.a(module.provideAuthService(apiClientBuilderProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<CheckinApi> create(NetworkModule2 module,
      a_2<ApiClient> apiClientBuilderProvider) {
    return new AuthServiceFactory(module, apiClientBuilderProvider);
  }
}
