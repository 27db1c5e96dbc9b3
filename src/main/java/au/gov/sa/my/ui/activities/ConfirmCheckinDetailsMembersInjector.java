/*
 * Injects a ConfirmCheckinDetailsActivity from four providers stored at construction. Every
 * injectMembers() call queries each provider once, top to bottom, so the activity receives what
 * the providers return at that moment.
 */
package au.gov.sa.my.ui.activities;

/**
 * Fills tracker, listenerRegistry, authenticator and presenter, where presenter is the
 * ConfirmCheckinPresenter from viewModelProvider.
 */
public final class ConfirmCheckinDetailsMembersInjector
    implements dagger.MembersInjector<ConfirmCheckinDetailsActivity> {
  /**
   * Supplies the PinManager written to tracker.
   */
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider;

  /**
   * Supplies the ForceUpdateManager written to listenerRegistry.
   */
  private final javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.inject.Provider<au.gov.sa.my.ui.presenters.ConfirmCheckinPresenter> viewModelProvider;

  public ConfirmCheckinDetailsMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.ConfirmCheckinPresenter> viewModelProvider) {
    // With assertions disabled these do nothing, and a null provider throws a NullPointerException
    // only once injectMembers() reaches it.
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
   * Static factory with the constructor's argument order. Callers receive only the MembersInjector
   * view of the injector.
   */
  public static dagger.MembersInjector<ConfirmCheckinDetailsActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.ConfirmCheckinPresenter> viewModelProvider) {
    return new ConfirmCheckinDetailsMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ConfirmCheckinDetailsActivity instance) {
    // Null is rejected before any provider is asked.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments happen in order. A get() that throws leaves the fields above it set and those
    // below untouched.
    instance.tracker = trackerProvider.get();
    instance.listenerRegistry = listenerProvider.get();
    instance.authenticator = authenticatorProvider.get();
    instance.presenter = viewModelProvider.get();
  }
}
