/*
 * Sets the single preferences field of a LocalNotificationsSettingsActivity from a PreferenceStore
 * provider. The constructor and create only keep that provider, and each injectMembers call asks
 * it for an object.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.repositories.PreferenceStore;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LocalNotificationsSettingsActivityMembersInjector implements MembersInjector<LocalNotificationsSettingsActivity> {
  private final Provider<PreferenceStore> settingsRepositoryProvider;

  public LocalNotificationsSettingsActivityMembersInjector(
      Provider<PreferenceStore> settingsRepositoryProvider) {
    // Checked only when assertions are enabled; otherwise a null provider is kept and fails at
    // get().
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<LocalNotificationsSettingsActivity> create(
      Provider<PreferenceStore> settingsRepositoryProvider) {
    return new LocalNotificationsSettingsActivityMembersInjector(settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(LocalNotificationsSettingsActivity instance) {
    // A null activity is rejected before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = settingsRepositoryProvider.get();
  }
}
