package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.UserApi;
import au.gov.sa.my.repositories.UserRepository;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Yields a UserRepository. Each b() call requests a UserApi and wraps it in a new repository.
 */
public final class VehicleRepositoryFactory implements b_2<UserRepository> {
  private final a_2<UserApi> authApiProvider;

  public VehicleRepositoryFactory(a_2<UserApi> authApiProvider) {
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public UserRepository b() {
    return provideVehicleRepository();
  }

  public UserRepository provideVehicleRepository() {
    return d_2.a(
        ApiModule.provideVehicleRepository(authApiProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<UserRepository> create(a_2<UserApi> authApiProvider) {
    return new VehicleRepositoryFactory(authApiProvider);
  }
}
