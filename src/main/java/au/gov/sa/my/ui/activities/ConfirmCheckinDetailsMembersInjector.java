package au.gov.sa.my.ui.activities;

/**
 * Fills tracker, listenerRegistry, authenticator and presenter, where presenter is the
 * CheckinPresenter2 from viewModelProvider.
 */
public final class ConfirmCheckinDetailsMembersInjector
    implements c.a_2<ConfirmCheckinDetailsActivity> {
  private final javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.a.a_2<au.gov.sa.my.ui.presenters.CheckinPresenter2> viewModelProvider;

  public ConfirmCheckinDetailsMembersInjector(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.CheckinPresenter2> viewModelProvider) {
    // With assertions disabled these do nothing, and a null provider throws a NullPointerException
    // only once a() reaches it.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static c.a_2<ConfirmCheckinDetailsActivity> create(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.CheckinPresenter2> viewModelProvider) {
    return new ConfirmCheckinDetailsMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, viewModelProvider);
  }

  @Override
  public void a(ConfirmCheckinDetailsActivity instance) {
    // A null activity is refused before any field is set.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.b();
    instance.listenerRegistry = listenerProvider.b();
    instance.authenticator = authenticatorProvider.b();
    instance.presenter = viewModelProvider.b();
  }
}
