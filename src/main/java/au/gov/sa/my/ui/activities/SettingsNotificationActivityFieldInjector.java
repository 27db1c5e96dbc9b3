/*
 * Fills three fields of SettingsNotificationActivity's nested NotificationPreferenceFragment with
 * a UserRepository, a PreferenceStore and an AccountChecker, each from its own provider. The
 * constructor and create store them in that order, and injectMembers calls get() on each and
 * assigns the result.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.UserRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsNotificationActivityFieldInjector implements MembersInjector<SettingsNotificationActivity.NotificationPreferenceFragment> {
  private final Provider<UserRepository> settingsStoreProvider;
  private final Provider<PreferenceStore> settingsRepositoryProvider;
  private final Provider<AccountChecker> featureProvider;

  public SettingsNotificationActivityFieldInjector(
      Provider<UserRepository> settingsStoreProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<AccountChecker> featureProvider) {
    // Asserts run only when assertions are enabled; otherwise a null provider fails when get() is
    // called.
    assert settingsStoreProvider != null;
    this.settingsStoreProvider = settingsStoreProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert featureProvider != null;
    this.featureProvider = featureProvider;
  }

  public static MembersInjector<SettingsNotificationActivity.NotificationPreferenceFragment> create(
      Provider<UserRepository> settingsStoreProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<AccountChecker> featureProvider) {
    return new SettingsNotificationActivityFieldInjector(settingsStoreProvider, settingsRepositoryProvider, featureProvider);
  }

  @Override
  public void injectMembers(SettingsNotificationActivity.NotificationPreferenceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The UserRepository goes into securitySettings and the PreferenceStore into userRepository,
    // the same pairing as in the settings fragment injector.
    instance.securitySettings = settingsStoreProvider.get();
    instance.userRepository = settingsRepositoryProvider.get();
    instance.connectivityChecker = featureProvider.get();
  }
}
