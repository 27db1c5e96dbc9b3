/*
 * Produces an ApiClient on COVID_VENUE_CHECKIN_URL by handing the current AccountSession to
 * NetworkModule.provideAuthService. Because nothing is cached, a new client is built on every
 * get().
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.ApiClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthClientFactory implements Factory<ApiClient> {
  private final Provider<AccountSession> authProvider;

  public AuthClientFactory(Provider<AccountSession> authProvider) {
    assert authProvider != null;
    this.authProvider = authProvider;
  }

  @Override
  public ApiClient get() {
    return provideAuthClient();
  }

  public ApiClient provideAuthClient() {
    // The session is fetched from authProvider just before construction, so each client gets the
    // session the provider returns at that moment.
    return Preconditions.checkNotNull(
        NetworkModule.provideAuthService(authProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiClient> create(Provider<AccountSession> authProvider) {
    return new AuthClientFactory(authProvider);
  }
}
