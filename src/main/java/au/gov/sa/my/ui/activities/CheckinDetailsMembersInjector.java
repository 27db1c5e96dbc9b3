/*
 * Fills five fields of a CheckinDetailsActivity from providers stored at construction. After the
 * PinManager, ForceUpdateManager and AccountSession, a StatePresenter goes into presenter and a
 * CheckinManager into repository. Each injectMembers() call reads every provider once, in that
 * order. Nothing else is kept between calls, so one injector can serve many activities.
 */
package au.gov.sa.my.ui.activities;

public final class CheckinDetailsMembersInjector implements dagger.MembersInjector<CheckinDetailsActivity> {
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  /**
   * Supplies the StatePresenter that injectMembers() writes to presenter.
   */
  private final javax.inject.Provider<au.gov.sa.my.ui.presenters.StatePresenter> viewModelProvider;

  /**
   * Supplies the CheckinManager that injectMembers() writes to repository.
   */
  private final javax.inject.Provider<au.gov.sa.my.repositories.CheckinManager> repositoryProvider;

  public CheckinDetailsMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.StatePresenter> viewModelProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.CheckinManager> repositoryProvider) {
    // These checks apply only with assertions enabled. A null provider otherwise survives
    // construction and fails inside injectMembers().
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

  /**
   * Takes the same five providers in the constructor's order and returns the injector as a
   * MembersInjector.
   */
  public static dagger.MembersInjector<CheckinDetailsActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.StatePresenter> viewModelProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.CheckinManager> repositoryProvider) {
    return new CheckinDetailsMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, viewModelProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(CheckinDetailsActivity instance) {
    // A null activity is rejected here, before any provider's get() runs.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // If one of these get() calls throws, the earlier fields keep their new values and the later
    // ones keep their old values.
    instance.tracker = trackerProvider.get();
    instance.listenerRegistry = listenerProvider.get();
    instance.authenticator = authenticatorProvider.get();
    instance.presenter = viewModelProvider.get();
    // repository is assigned last and is skipped if anything above throws.
    instance.repository = repositoryProvider.get();
  }
}
