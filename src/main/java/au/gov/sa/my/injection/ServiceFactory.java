/*
 * Turns an AuthenticatedApiClient into a ValidationApi by calling provideService on the held
 * ServiceModule. The client comes from retrofitProvider at each get(), so every call asks the
 * current client to create the API.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.ValidationApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<ValidationApi> {
  private final ServiceModule module;
  /**
   * Named retrofitProvider; it supplies the AuthenticatedApiClient whose create method builds the
   * ValidationApi.
   */
  private final Provider<AuthenticatedApiClient> retrofitProvider;

  public ServiceFactory(ServiceModule module, Provider<AuthenticatedApiClient> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ValidationApi get() {
    return provideService();
  }

  public ValidationApi provideService() {
    // A null from the client's create call surfaces as a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ValidationApi> create(
      ServiceModule module, Provider<AuthenticatedApiClient> retrofitProvider) {
    return new ServiceFactory(module, retrofitProvider);
  }
}
