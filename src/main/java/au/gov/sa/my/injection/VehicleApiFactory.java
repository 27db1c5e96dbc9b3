/*
 * Exposes VehicleNicknamesModule.provideVehicleApi as a Dagger Factory.
 * VehicleNicknamesRepositoryFactory takes a Provider of this API type, together with a session and
 * preferences.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.VehicleApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds the module because provideVehicleApi is an instance method. Each get() call has a freshly
 * requested client create the VehicleApi.
 */
public final class VehicleApiFactory implements Factory<VehicleApi> {
  private final VehicleNicknamesModule module;

  private final Provider<AuthenticatedApiClient> networkProvider;

  public VehicleApiFactory(
      VehicleNicknamesModule module, Provider<AuthenticatedApiClient> networkProvider) {
    // This is checked only when assertions are enabled; otherwise a null module or provider fails
    // at the first get().
    assert module != null;
    this.module = module;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public VehicleApi get() {
    return provideVehicleApi();
  }

  public VehicleApi provideVehicleApi() {
    // A null from the client's create call raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideVehicleApi(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VehicleApi> create(
      VehicleNicknamesModule module, Provider<AuthenticatedApiClient> networkProvider) {
    return new VehicleApiFactory(module, networkProvider);
  }
}
