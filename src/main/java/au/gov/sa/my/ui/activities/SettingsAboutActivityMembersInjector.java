/*
 * Sets the pinStore field of a SettingsAboutActivity from a PinManager provider; its nested
 * fragment is injected separately by SettingsAboutActivityFieldInjector.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.play.PinManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsAboutActivityMembersInjector implements MembersInjector<SettingsAboutActivity> {
  private final Provider<PinManager> contextProvider;

  public SettingsAboutActivityMembersInjector(Provider<PinManager> contextProvider) {
    // This check runs only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SettingsAboutActivity> create(
      Provider<PinManager> contextProvider) {
    return new SettingsAboutActivityMembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(SettingsAboutActivity instance) {
    // A null activity is rejected before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pinStore = contextProvider.get();
  }
}
