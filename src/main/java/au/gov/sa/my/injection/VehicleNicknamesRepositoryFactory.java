package au.gov.sa.my.injection;

import android.content.SharedPreferences;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.api.VehicleApi;
import au.gov.sa.my.repositories.VehicleRepository;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Each b() call requests an API, a session and the preferences in that order, then builds a new
 * VehicleRepository.
 */
public final class VehicleNicknamesRepositoryFactory implements b_2<VehicleRepository> {
  private final VehicleNicknamesModule module;

  private final a_2<VehicleApi> vehicleApiProvider;

  private final a_2<AccountSession> authProvider;

  /**
   * Must be wired to the nickname preferences. Any SharedPreferences provider would compile here.
   */
  private final a_2<SharedPreferences> preferencesProvider;

  public VehicleNicknamesRepositoryFactory(
      VehicleNicknamesModule module,
      a_2<VehicleApi> vehicleApiProvider,
      a_2<AccountSession> authProvider,
      a_2<SharedPreferences> preferencesProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider fails on the
    // first b().
    assert module != null;
    this.module = module;
    assert vehicleApiProvider != null;
    this.vehicleApiProvider = vehicleApiProvider;
    assert authProvider != null;
    this.authProvider = authProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public VehicleRepository b() {
    return provideVehicleNicknamesRepository();
  }

  public VehicleRepository provideVehicleNicknamesRepository() {
    return d_2.a(
        module.provideVehicleNicknamesRepository(
            vehicleApiProvider.b(), authProvider.b(), preferencesProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<VehicleRepository> create(
      VehicleNicknamesModule module,
      a_2<VehicleApi> vehicleApiProvider,
      a_2<AccountSession> authProvider,
      a_2<SharedPreferences> preferencesProvider) {
    return new VehicleNicknamesRepositoryFactory(
        module, vehicleApiProvider, authProvider, preferencesProvider);
  }
}
