/*
 * Supplies FeedbackPresenter instances. Each get() takes a new value from each of the four
 * providers and passes them to the constructor in order: account session, feedback API,
 * attestation, then checker. It then runs the members injector on the new presenter and returns
 * it.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.api.FeedbackApi;
import au.gov.sa.my.play.SafetyNetAttestation;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FeedbackPresenterFactory implements Factory<FeedbackPresenter> {
  private final MembersInjector<FeedbackPresenter> membersInjector;

  private final Provider<AccountSession> authSessionProvider;

  private final Provider<FeedbackApi> feedbackServiceProvider;

  private final Provider<SafetyNetAttestation> featureFlagsProvider;

  private final Provider<AccountChecker> connectivityProvider;

  public FeedbackPresenterFactory(
      MembersInjector<FeedbackPresenter> membersInjector, Provider<AccountSession> authSessionProvider, Provider<FeedbackApi> feedbackServiceProvider, Provider<SafetyNetAttestation> featureFlagsProvider, Provider<AccountChecker> connectivityProvider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored and get()
    // throws NullPointerException when it calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert authSessionProvider != null;
    this.authSessionProvider = authSessionProvider;
    assert feedbackServiceProvider != null;
    this.feedbackServiceProvider = feedbackServiceProvider;
    assert featureFlagsProvider != null;
    this.featureFlagsProvider = featureFlagsProvider;
    assert connectivityProvider != null;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public FeedbackPresenter get() {
    // Provider order must match the constructor's parameter order. The four types all differ, so a
    // swap fails to compile rather than wiring the wrong object.
    return MembersInjectors.injectMembers(
        membersInjector,
        new FeedbackPresenter(
            authSessionProvider.get(),
            feedbackServiceProvider.get(),
            featureFlagsProvider.get(),
            connectivityProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor; it returns the Factory interface type, so
   * callers do not depend on this class.
   */
  public static Factory<FeedbackPresenter> create(
      MembersInjector<FeedbackPresenter> membersInjector, Provider<AccountSession> authSessionProvider, Provider<FeedbackApi> feedbackServiceProvider, Provider<SafetyNetAttestation> featureFlagsProvider, Provider<AccountChecker> connectivityProvider) {
    return new FeedbackPresenterFactory(
        membersInjector, authSessionProvider, feedbackServiceProvider, featureFlagsProvider, connectivityProvider);
  }
}
