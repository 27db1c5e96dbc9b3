/*
 * Sets a VerificationPromptActivity's tracker, listenerRegistry, authenticator and preferences
 * fields from four providers held since construction. Each injectMembers() call reads each
 * provider once, in that order.
 */
package au.gov.sa.my.ui.activities;

public final class VerificationPromptMembersInjector implements dagger.MembersInjector<VerificationPromptActivity> {
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  /**
   * Supplies the PreferenceStore written to preferences.
   */
  private final javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider;

  public VerificationPromptMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later with a NullPointerException, when injectMembers() calls get() on it.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Static factory taking the constructor's arguments in the same order and returning a plain
   * MembersInjector.
   */
  public static dagger.MembersInjector<VerificationPromptActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider) {
    return new VerificationPromptMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(VerificationPromptActivity instance) {
    // Stops before any provider is queried when the activity is null.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // Every call to injectMembers() asks the providers again, so each activity gets whatever get() hands out at
    // that moment.
    instance.tracker = trackerProvider.get();
    instance.listenerRegistry = listenerProvider.get();
    instance.authenticator = authenticatorProvider.get();
    // preferences is written last, so a throw from any earlier get() leaves it as it was.
    instance.preferences = repositoryProvider.get();
  }
}
