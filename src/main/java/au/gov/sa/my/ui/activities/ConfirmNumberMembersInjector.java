package au.gov.sa.my.ui.activities;

/**
 * Fills tracker, listenerRegistry, authenticator and presenter, where presenter is the
 * MobileVerificationPresenter from viewModelProvider.
 */
public final class ConfirmNumberMembersInjector implements c.a_2<ConfirmNumberActivity> {
  private final javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.a.a_2<au.gov.sa.my.ui.presenters.MobileVerificationPresenter> viewModelProvider;

  public ConfirmNumberMembersInjector(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.MobileVerificationPresenter> viewModelProvider) {
    // These hold only when assertions are enabled. A null provider otherwise passes through and
    // fails at its b() call in a().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static c.a_2<ConfirmNumberActivity> create(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.MobileVerificationPresenter> viewModelProvider) {
    return new ConfirmNumberMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, viewModelProvider);
  }

  @Override
  public void a(ConfirmNumberActivity instance) {
    // A null activity ends injection here, before any provider is asked for a value.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.b();
    instance.listenerRegistry = listenerProvider.b();
    instance.authenticator = authenticatorProvider.b();
    instance.presenter = viewModelProvider.b();
  }
}
