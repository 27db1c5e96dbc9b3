package au.gov.sa.my.injection;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.ApiClient;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Yields an ApiClient on COVID_VENUE_CHECKIN_URL, carrying the session requested from authProvider
 * on each call.
 */
public final class AuthClientFactory implements b_2<ApiClient> {
  private final a_2<AccountSession> authProvider;

  public AuthClientFactory(a_2<AccountSession> authProvider) {
    assert authProvider != null;
    this.authProvider = authProvider;
  }

  @Override
  public ApiClient b() {
    return provideAuthClient();
  }

  public ApiClient provideAuthClient() {
    return d_2.a(
        NetworkModule.provideAuthService(authProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<ApiClient> create(a_2<AccountSession> authProvider) {
    return new AuthClientFactory(authProvider);
  }
}
