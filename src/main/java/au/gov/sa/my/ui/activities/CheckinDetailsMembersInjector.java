package au.gov.sa.my.ui.activities;

/**
 * Fills five fields of a CheckinDetailsActivity. presenter takes a StatePresenter from
 * viewModelProvider, and repository takes the CheckinManager.
 */
public final class CheckinDetailsMembersInjector implements c.a_2<CheckinDetailsActivity> {
  private final javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.a.a_2<au.gov.sa.my.ui.presenters.StatePresenter> viewModelProvider;

  private final javax.a.a_2<au.gov.sa.my.repositories.CheckinManager> repositoryProvider;

  public CheckinDetailsMembersInjector(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.StatePresenter> viewModelProvider,
      javax.a.a_2<au.gov.sa.my.repositories.CheckinManager> repositoryProvider) {
    // These checks apply only with assertions enabled. A null provider otherwise survives
    // construction and fails inside a().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static c.a_2<CheckinDetailsActivity> create(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.StatePresenter> viewModelProvider,
      javax.a.a_2<au.gov.sa.my.repositories.CheckinManager> repositoryProvider) {
    return new CheckinDetailsMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, viewModelProvider, repositoryProvider);
  }

  @Override
  public void a(CheckinDetailsActivity instance) {
    // A null activity is rejected first, so no provider is queried for it.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.b();
    instance.listenerRegistry = listenerProvider.b();
    instance.authenticator = authenticatorProvider.b();
    instance.presenter = viewModelProvider.b();
    instance.repository = repositoryProvider.b();
  }
}
