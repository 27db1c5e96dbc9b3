/*
 * Fills four fields of SettingsActivity's nested SettingsPreferenceFragment from providers of
 * AccountSession, PreferenceStore, UserRepository and AccountChecker. The constructor and create
 * only keep the providers; injectMembers asks each for an object and assigns it in that order. The
 * activity's own pinStore field is set by SettingsActivityMembersInjector instead.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.UserRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsActivityFieldInjector implements MembersInjector<SettingsActivity.SettingsPreferenceFragment> {
  private final Provider<AccountSession> authenticationProvider;
  private final Provider<PreferenceStore> settingsRepositoryProvider;
  private final Provider<UserRepository> settingsStoreProvider;
  private final Provider<AccountChecker> featureProvider;

  public SettingsActivityFieldInjector(
      Provider<AccountSession> authenticationProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<UserRepository> settingsStoreProvider,
      Provider<AccountChecker> featureProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException at get().
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert settingsStoreProvider != null;
    this.settingsStoreProvider = settingsStoreProvider;
    assert featureProvider != null;
    this.featureProvider = featureProvider;
  }

  public static MembersInjector<SettingsActivity.SettingsPreferenceFragment> create(
      Provider<AccountSession> authenticationProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<UserRepository> settingsStoreProvider,
      Provider<AccountChecker> featureProvider) {
    return new SettingsActivityFieldInjector(authenticationProvider, settingsRepositoryProvider, settingsStoreProvider, featureProvider);
  }

  @Override
  public void injectMembers(SettingsActivity.SettingsPreferenceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authManager = authenticationProvider.get();
    instance.userRepository = settingsRepositoryProvider.get();
    // The UserRepository from settingsStoreProvider goes into securitySettings, while the
    // PreferenceStore on the line above goes into userRepository.
    instance.securitySettings = settingsStoreProvider.get();
    instance.connectivityChecker = featureProvider.get();
  }
}
