package au.gov.sa.my.injection;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.play.ForceUpdateManager;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Each b() call builds a new AuthenticatedApiClient on API_BASE_URL from a freshly requested
 * session and ForceUpdateManager.
 */
public final class ApiServiceFactory implements b_2<AuthenticatedApiClient> {
  private final a_2<AccountSession> authProvider;

  /**
   * Supplies the ForceUpdateManager. ClockFactory produces a new one per request.
   */
  private final a_2<ForceUpdateManager> clockProvider;

  public ApiServiceFactory(
      a_2<AccountSession> authProvider, a_2<ForceUpdateManager> clockProvider) {
    assert authProvider != null;
    this.authProvider = authProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
  }

  @Override
  public AuthenticatedApiClient b() {
    return provideApiService();
  }

  public AuthenticatedApiClient provideApiService() {
    return d_2.a(
        NetworkModule.provideApiService(authProvider.b(), clockProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<AuthenticatedApiClient> create(
      a_2<AccountSession> authProvider, a_2<ForceUpdateManager> clockProvider) {
    return new ApiServiceFactory(authProvider, clockProvider);
  }
}
