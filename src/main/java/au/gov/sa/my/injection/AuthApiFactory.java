package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.UserApi;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Each b() call asks networkProvider for a client and has it create a UserApi.
 */
public final class AuthApiFactory implements b_2<UserApi> {
  private final a_2<AuthenticatedApiClient> networkProvider;

  public AuthApiFactory(a_2<AuthenticatedApiClient> networkProvider) {
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public UserApi b() {
    return provideAuthApi();
  }

  public UserApi provideAuthApi() {
    return d_2.a(
        ApiModule.provideAuthApi(networkProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<UserApi> create(a_2<AuthenticatedApiClient> networkProvider) {
    return new AuthApiFactory(networkProvider);
  }
}
