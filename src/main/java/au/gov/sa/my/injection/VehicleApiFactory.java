package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.VehicleApi;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Holds the module because provideVehicleApi is an instance method. Each b() call has a freshly
 * requested client create the VehicleApi.
 */
public final class VehicleApiFactory implements b_2<VehicleApi> {
  private final VehicleNicknamesModule module;

  private final a_2<AuthenticatedApiClient> networkProvider;

  public VehicleApiFactory(
      VehicleNicknamesModule module, a_2<AuthenticatedApiClient> networkProvider) {
    // Asserts apply only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public VehicleApi b() {
    return provideVehicleApi();
  }

  public VehicleApi provideVehicleApi() {
    return d_2.a(
        module.provideVehicleApi(networkProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<VehicleApi> create(
      VehicleNicknamesModule module, a_2<AuthenticatedApiClient> networkProvider) {
    return new VehicleApiFactory(module, networkProvider);
  }
}
