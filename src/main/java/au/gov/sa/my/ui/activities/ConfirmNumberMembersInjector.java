/*
 * Sets four fields of a ConfirmNumberActivity: tracker, listenerRegistry and authenticator from
 * the PinManager, ForceUpdateManager and AccountSession providers, and presenter from a
 * MobileVerificationPresenter provider. The providers are held from construction. Each
 * injectMembers() call asks each one once, in that order.
 */
package au.gov.sa.my.ui.activities;

public final class ConfirmNumberMembersInjector implements dagger.MembersInjector<ConfirmNumberActivity> {
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  /**
   * Supplies the MobileVerificationPresenter written to presenter.
   */
  private final javax.inject.Provider<au.gov.sa.my.ui.presenters.MobileVerificationPresenter> viewModelProvider;

  public ConfirmNumberMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.MobileVerificationPresenter> viewModelProvider) {
    // These hold only when assertions are enabled. A null provider otherwise passes through and
    // fails at its get() call in injectMembers().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Takes the constructor's four providers in the same order and returns the injector behind the
   * MembersInjector interface.
   */
  public static dagger.MembersInjector<ConfirmNumberActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.MobileVerificationPresenter> viewModelProvider) {
    return new ConfirmNumberMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ConfirmNumberActivity instance) {
    // No provider is queried when the activity is null.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // If a get() throws, the fields already set keep their values and the remaining ones are not
    // touched.
    instance.tracker = trackerProvider.get();
    instance.listenerRegistry = listenerProvider.get();
    instance.authenticator = authenticatorProvider.get();
    instance.presenter = viewModelProvider.get();
  }
}
