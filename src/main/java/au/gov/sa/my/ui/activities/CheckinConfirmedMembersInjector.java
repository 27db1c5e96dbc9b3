package au.gov.sa.my.ui.activities;

/**
 * Fills tracker, listenerRegistry, authenticator and presenter, where presenter is the
 * CheckinPresenter from viewModelProvider.
 */
public final class CheckinConfirmedMembersInjector implements c.a_2<CheckinConfirmedActivity> {
  private final javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.a.a_2<au.gov.sa.my.ui.presenters.CheckinPresenter> viewModelProvider;

  public CheckinConfirmedMembersInjector(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.CheckinPresenter> viewModelProvider) {
    // Effective only when assertions are enabled. Otherwise a null provider is kept and throws a
    // NullPointerException on its first use in a().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static c.a_2<CheckinConfirmedActivity> create(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.CheckinPresenter> viewModelProvider) {
    return new CheckinConfirmedMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, viewModelProvider);
  }

  @Override
  public void a(CheckinConfirmedActivity instance) {
    // A null activity stops here, before any provider's b() runs.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.b();
    instance.listenerRegistry = listenerProvider.b();
    instance.authenticator = authenticatorProvider.b();
    instance.presenter = viewModelProvider.b();
  }
}
