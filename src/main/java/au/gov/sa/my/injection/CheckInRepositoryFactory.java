package au.gov.sa.my.injection;

import android.content.SharedPreferences;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.api.CheckinApi;
import au.gov.sa.my.network.api.MobileVerificationApi;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * This factory holds no module because provideCheckInRepository is static, so it keeps only the
 * five dependency providers.
 */
public final class CheckInRepositoryFactory implements b_2<CheckinManager> {
  private final a_2<CheckinApi> authServiceProvider;

  private final a_2<MobileVerificationApi> secureServiceProvider;

  private final a_2<AccountSession> authManagerProvider;

  private final a_2<PreferenceStore> accountStoreProvider;

  private final a_2<SharedPreferences> sharedPreferencesProvider;

  public CheckInRepositoryFactory(a_2<CheckinApi> authServiceProvider,
      a_2<MobileVerificationApi> secureServiceProvider,
      a_2<AccountSession> authManagerProvider, a_2<PreferenceStore> accountStoreProvider,
      a_2<SharedPreferences> sharedPreferencesProvider) {
    // These checks run only with assertions enabled; otherwise a null provider fails at get().
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert secureServiceProvider != null;
    this.secureServiceProvider = secureServiceProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CheckinManager b() {
    return get();
  }

  public CheckinManager get() {
    // All five providers are resolved on every call, left to right, and each call builds a new
    // CheckinManager. The shared preferences passed in may be the unencrypted fallback.
    return d_2.a(NetworkModule2.provideCheckInRepository(authServiceProvider.b(), secureServiceProvider.b(), authManagerProvider.b(), accountStoreProvider.b(), sharedPreferencesProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<CheckinManager> create(a_2<CheckinApi> authServiceProvider,
      a_2<MobileVerificationApi> secureServiceProvider,
      a_2<AccountSession> authManagerProvider, a_2<PreferenceStore> accountStoreProvider,
      a_2<SharedPreferences> sharedPreferencesProvider) {
    return new CheckInRepositoryFactory(authServiceProvider, secureServiceProvider, authManagerProvider, accountStoreProvider, sharedPreferencesProvider);
  }
}
