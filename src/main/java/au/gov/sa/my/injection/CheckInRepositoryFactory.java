/*
 * Dagger factory that assembles a CheckinManager from five dependencies: the CheckinApi and
 * MobileVerificationApi services, the AccountSession, the PreferenceStore and SharedPreferences.
 * It holds no module instance, because CheckinModule.provideCheckInRepository is called
 * statically. Each get() calls every provider once, in argument order, then null-checks the
 * result.
 */
package au.gov.sa.my.injection;

import android.content.SharedPreferences;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.api.CheckinApi;
import au.gov.sa.my.network.api.MobileVerificationApi;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CheckInRepositoryFactory implements Factory<CheckinManager> {
  private final Provider<CheckinApi> authServiceProvider;

  private final Provider<MobileVerificationApi> secureServiceProvider;

  private final Provider<AccountSession> authManagerProvider;

  private final Provider<PreferenceStore> accountStoreProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CheckInRepositoryFactory(Provider<CheckinApi> authServiceProvider,
      Provider<MobileVerificationApi> secureServiceProvider,
      Provider<AccountSession> authManagerProvider, Provider<PreferenceStore> accountStoreProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These asserts take effect only when Java assertions are enabled. Without them, a null
    // provider is stored and fails later with a NullPointerException in get().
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
  public CheckinManager get() {
    // Providers are resolved left to right: the CheckinApi first, SharedPreferences last. If
    // sharedPreferencesProvider is a SharedPreferencesFactory, its value is not null-checked
    // there, so a null would reach the module unchanged.
    return Preconditions.checkNotNull(CheckinModule.provideCheckInRepository(authServiceProvider.get(), secureServiceProvider.get(), authManagerProvider.get(), accountStoreProvider.get(), sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor that returns the instance typed as the Factory
   * interface.
   */
  public static Factory<CheckinManager> create(Provider<CheckinApi> authServiceProvider,
      Provider<MobileVerificationApi> secureServiceProvider,
      Provider<AccountSession> authManagerProvider, Provider<PreferenceStore> accountStoreProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CheckInRepositoryFactory(authServiceProvider, secureServiceProvider, authManagerProvider, accountStoreProvider, sharedPreferencesProvider);
  }
}
