/*
 * Sets the userRepository field of the About screen's nested AboutPreferenceFragment from a
 * PreferenceStore provider. This injector is separate from the one for the SettingsAboutActivity
 * itself.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.repositories.PreferenceStore;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsAboutActivityFieldInjector implements MembersInjector<SettingsAboutActivity.AboutPreferenceFragment> {
  private final Provider<PreferenceStore> settingsRepositoryProvider;

  public SettingsAboutActivityFieldInjector(
      Provider<PreferenceStore> settingsRepositoryProvider) {
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<SettingsAboutActivity.AboutPreferenceFragment> create(
      Provider<PreferenceStore> settingsRepositoryProvider) {
    return new SettingsAboutActivityFieldInjector(settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsAboutActivity.AboutPreferenceFragment instance) {
    // A null fragment throws before the provider is asked for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call gets a PreferenceStore from the provider; that object is shared with other screens
    // only if the binding is scoped.
    instance.userRepository = settingsRepositoryProvider.get();
  }
}
