/*
 * Sets the pinStore field of a SettingsActivity from a PinManager provider; its nested preference
 * fragment gets its fields from SettingsActivityFieldInjector.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.play.PinManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<PinManager> contextProvider;

  public SettingsActivityMembersInjector(Provider<PinManager> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<PinManager> contextProvider) {
    return new SettingsActivityMembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Throws before calling the provider when the activity is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether pinStore is the same PinManager that other screens receive depends on that binding's
    // scope.
    instance.pinStore = contextProvider.get();
  }
}
