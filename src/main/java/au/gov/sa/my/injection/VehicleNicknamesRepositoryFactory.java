/*
 * Builds VehicleRepository instances by combining three Provider-supplied dependencies through the
 * held VehicleNicknamesModule. Nothing is fetched at construction. Each get() fetches all three
 * and calls the module's instance method, so no repository is shared between calls.
 */
package au.gov.sa.my.injection;

import android.content.SharedPreferences;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.api.VehicleApi;
import au.gov.sa.my.repositories.VehicleRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() call requests an API, a session and the preferences in that order, then builds a new
 * VehicleRepository.
 */
public final class VehicleNicknamesRepositoryFactory implements Factory<VehicleRepository> {
  private final VehicleNicknamesModule module;

  private final Provider<VehicleApi> vehicleApiProvider;

  private final Provider<AccountSession> authProvider;

  /**
   * It is typed only as SharedPreferences, so which preferences file reaches the repository
   * depends on the Provider passed in, not on the type.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public VehicleNicknamesRepositoryFactory(
      VehicleNicknamesModule module,
      Provider<VehicleApi> vehicleApiProvider,
      Provider<AccountSession> authProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider fails on the
    // first get().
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
  public VehicleRepository get() {
    return provideVehicleNicknamesRepository();
  }

  public VehicleRepository provideVehicleNicknamesRepository() {
    // A null repository from the module raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideVehicleNicknamesRepository(
            vehicleApiProvider.get(), authProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VehicleRepository> create(
      VehicleNicknamesModule module,
      Provider<VehicleApi> vehicleApiProvider,
      Provider<AccountSession> authProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // Returns a new factory on each call; the arguments follow the same order as the
    // constructor's.
    return new VehicleNicknamesRepositoryFactory(
        module, vehicleApiProvider, authProvider, preferencesProvider);
  }
}
