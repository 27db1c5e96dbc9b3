/*
 * Fills a FeedbackActivity's four fields from four providers: the PinManager, ForceUpdateManager
 * and AccountSession that several activity injectors in this package also set, plus a
 * FeedbackPresenter. Construction, directly or through create, only stores the providers;
 * injectMembers asks each one for an object and assigns it.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.ui.presenters.FeedbackPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackActivityMembersInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<PinManager> contextProvider;
  private final Provider<ForceUpdateManager> preferencesProvider;
  private final Provider<AccountSession> authenticationProvider;
  private final Provider<FeedbackPresenter> formProvider;

  public FeedbackActivityMembersInjector(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<FeedbackPresenter> formProvider) {
    // Asserts are checked only when assertions are enabled; otherwise a null provider fails at its
    // get() call in injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert formProvider != null;
    this.formProvider = formProvider;
  }

  public static MembersInjector<FeedbackActivity> create(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<FeedbackPresenter> formProvider) {
    return new FeedbackActivityMembersInjector(contextProvider, preferencesProvider, authenticationProvider, formProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    // Rejects a null activity with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = contextProvider.get();
    instance.listenerRegistry = preferencesProvider.get();
    instance.authenticator = authenticationProvider.get();
    // The FeedbackPresenter is assigned last, so if an earlier get() throws, presenter stays
    // unset.
    instance.presenter = formProvider.get();
  }
}
