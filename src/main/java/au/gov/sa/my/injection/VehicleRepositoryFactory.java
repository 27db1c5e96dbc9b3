/*
 * Adapts ApiModule.provideVehicleRepository to Dagger's Factory. The UserApi comes from
 * authApiProvider at get() time, so the factory holds no API of its own.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.UserApi;
import au.gov.sa.my.repositories.UserRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields a UserRepository. Each get() call requests a UserApi and wraps it in a new repository.
 */
public final class VehicleRepositoryFactory implements Factory<UserRepository> {
  private final Provider<UserApi> authApiProvider;

  public VehicleRepositoryFactory(Provider<UserApi> authApiProvider) {
    // This is checked only when assertions are enabled; otherwise a null provider fails on the
    // first get().
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public UserRepository get() {
    return provideVehicleRepository();
  }

  public UserRepository provideVehicleRepository() {
    // A null from the module raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        ApiModule.provideVehicleRepository(authApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserRepository> create(Provider<UserApi> authApiProvider) {
    return new VehicleRepositoryFactory(authApiProvider);
  }
}
