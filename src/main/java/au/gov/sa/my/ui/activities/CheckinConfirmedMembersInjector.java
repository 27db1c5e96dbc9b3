/*
 * Sets four fields of a CheckinConfirmedActivity. The PinManager, ForceUpdateManager and
 * AccountSession go into tracker, listenerRegistry and authenticator, and a CheckinPresenter goes
 * into presenter. The providers are held from construction. Each injectMembers() call asks all
 * four once, in that order, so every activity gets what they return at that moment.
 */
package au.gov.sa.my.ui.activities;

public final class CheckinConfirmedMembersInjector implements dagger.MembersInjector<CheckinConfirmedActivity> {
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  /**
   * Supplies the CheckinPresenter written to presenter.
   */
  private final javax.inject.Provider<au.gov.sa.my.ui.presenters.CheckinPresenter> viewModelProvider;

  public CheckinConfirmedMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.CheckinPresenter> viewModelProvider) {
    // Effective only when assertions are enabled. Otherwise a null provider is kept and throws a
    // NullPointerException on its first use in injectMembers().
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
   * Static factory taking the constructor's arguments in the same order. It exposes the result
   * only as a MembersInjector.
   */
  public static dagger.MembersInjector<CheckinConfirmedActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.CheckinPresenter> viewModelProvider) {
    return new CheckinConfirmedMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(CheckinConfirmedActivity instance) {
    // A null activity stops here, before any provider's get() runs.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written top to bottom. A get() that throws leaves the fields above it set and
    // those below unchanged.
    instance.tracker = trackerProvider.get();
    instance.listenerRegistry = listenerProvider.get();
    instance.authenticator = authenticatorProvider.get();
    // Written last, so presenter stays as it was if any earlier get() throws.
    instance.presenter = viewModelProvider.get();
  }
}
