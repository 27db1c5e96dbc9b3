/*
 * Bridges NetworkModule.provideApiService to Dagger's Factory. The two providers are stored at
 * construction and queried only inside get(), so each client uses whatever session and
 * ForceUpdateManager the providers yield at that moment.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.play.ForceUpdateManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() call builds a new AuthenticatedApiClient on API_BASE_URL from a freshly requested
 * session and ForceUpdateManager.
 */
public final class ApiServiceFactory implements Factory<AuthenticatedApiClient> {
  private final Provider<AccountSession> authProvider;

  /**
   * Named clockProvider, but it supplies the ForceUpdateManager that becomes the client's third
   * constructor argument.
   */
  private final Provider<ForceUpdateManager> clockProvider;

  public ApiServiceFactory(
      Provider<AccountSession> authProvider, Provider<ForceUpdateManager> clockProvider) {
    assert authProvider != null;
    this.authProvider = authProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
  }

  @Override
  public AuthenticatedApiClient get() {
    return provideApiService();
  }

  public AuthenticatedApiClient provideApiService() {
    // The session is requested before the ForceUpdateManager; a null result from the module
    // becomes a NullPointerException here.
    return Preconditions.checkNotNull(
        NetworkModule.provideApiService(authProvider.get(), clockProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthenticatedApiClient> create(
      Provider<AccountSession> authProvider, Provider<ForceUpdateManager> clockProvider) {
    return new ApiServiceFactory(authProvider, clockProvider);
  }
}
