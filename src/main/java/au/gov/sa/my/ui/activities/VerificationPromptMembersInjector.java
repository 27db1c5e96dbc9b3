package au.gov.sa.my.ui.activities;

/**
 * Sets the tracker, listenerRegistry, authenticator and preferences fields of a
 * VerificationPromptActivity, each from its own provider.
 */
public final class VerificationPromptMembersInjector implements c.a_2<VerificationPromptActivity> {
  private final javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider;

  public VerificationPromptMembersInjector(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later with a NullPointerException, when a() calls b() on it.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static c.a_2<VerificationPromptActivity> create(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider) {
    return new VerificationPromptMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, repositoryProvider);
  }

  @Override
  public void a(VerificationPromptActivity instance) {
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // Every call to a() asks the providers again, so each activity gets whatever b() hands out at
    // that moment.
    instance.tracker = trackerProvider.b();
    instance.listenerRegistry = listenerProvider.b();
    instance.authenticator = authenticatorProvider.b();
    instance.preferences = repositoryProvider.b();
  }
}
