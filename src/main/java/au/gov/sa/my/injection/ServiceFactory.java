package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.ValidationApi;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Holds the module instance because provideService is not static.
 */
public final class ServiceFactory implements b_2<ValidationApi> {
  private final ServiceModule module;
  private final a_2<AuthenticatedApiClient> retrofitProvider;

  public ServiceFactory(ServiceModule module, a_2<AuthenticatedApiClient> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ValidationApi b() {
    return provideService();
  }

  /**
   * Each call requests a client from retrofitProvider, then has the module build the API from it.
   */
  public ValidationApi provideService() {
    return d_2.a(
        module.provideService(retrofitProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<ValidationApi> create(
      ServiceModule module, a_2<AuthenticatedApiClient> retrofitProvider) {
    return new ServiceFactory(module, retrofitProvider);
  }
}
