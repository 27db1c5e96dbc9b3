/*
 * Sets the pinStore field of a SettingsNotificationActivity from a PinManager provider; the nested
 * NotificationPreferenceFragment is injected by SettingsNotificationActivityFieldInjector.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.play.PinManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsNotificationActivityMembersInjector implements MembersInjector<SettingsNotificationActivity> {
  private final Provider<PinManager> contextProvider;

  public SettingsNotificationActivityMembersInjector(Provider<PinManager> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SettingsNotificationActivity> create(
      Provider<PinManager> contextProvider) {
    return new SettingsNotificationActivityMembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(SettingsNotificationActivity instance) {
    // A null activity is refused before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() once; the object is shared with other screens only if the binding
    // is scoped.
    instance.pinStore = contextProvider.get();
  }
}
