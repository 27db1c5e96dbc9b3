/*
 * Wraps ApiModule.provideAuthApi as a Dagger Factory. Each UserApi therefore comes from whichever
 * AuthenticatedApiClient networkProvider yields at call time, not from a client fixed at
 * construction.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.UserApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() call asks networkProvider for a client and has it create a UserApi.
 */
public final class AuthApiFactory implements Factory<UserApi> {
  private final Provider<AuthenticatedApiClient> networkProvider;

  public AuthApiFactory(Provider<AuthenticatedApiClient> networkProvider) {
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public UserApi get() {
    return provideAuthApi();
  }

  public UserApi provideAuthApi() {
    // If the client's create call returns null, that surfaces here as a NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        ApiModule.provideAuthApi(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserApi> create(Provider<AuthenticatedApiClient> networkProvider) {
    return new AuthApiFactory(networkProvider);
  }
}
