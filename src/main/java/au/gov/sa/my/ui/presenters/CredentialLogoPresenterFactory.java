/*
 * Each get() creates a CredentialLogoPresenter with its no-argument constructor and passes it
 * through the members injector before returning it.
 */
package au.gov.sa.my.ui.presenters;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CredentialLogoPresenterFactory implements Factory<CredentialLogoPresenter> {
  private final MembersInjector<CredentialLogoPresenter> membersInjector;

  public CredentialLogoPresenterFactory(
      MembersInjector<CredentialLogoPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null injector is stored unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public CredentialLogoPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new CredentialLogoPresenter());
  }

  public static Factory<CredentialLogoPresenter> create(
      MembersInjector<CredentialLogoPresenter> membersInjector) {
    return new CredentialLogoPresenterFactory(membersInjector);
  }
}
