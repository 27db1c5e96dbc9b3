package au.gov.sa.my.ui.activities;

/**
 * Fills five fields of an AutoAddActivity. The CredentialInteractor goes to matchRepository and
 * the PreferenceStore goes to userRepository.
 */
public final class AutoAddMembersInjector implements c.a_2<AutoAddActivity> {
  private final javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.a.a_2<au.gov.sa.my.repositories.CredentialInteractor> repositoryProvider;

  private final javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> userRepositoryProvider;

  public AutoAddMembersInjector(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.repositories.CredentialInteractor> repositoryProvider,
      javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> userRepositoryProvider) {
    // Assertions must be enabled for these checks to run. If they are not, a null provider is kept
    // and fails on its first b() call in a().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static c.a_2<AutoAddActivity> create(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.repositories.CredentialInteractor> repositoryProvider,
      javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> userRepositoryProvider) {
    return new AutoAddMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, repositoryProvider, userRepositoryProvider);
  }

  @Override
  public void a(AutoAddActivity instance) {
    // Throws before touching any field, so a null activity never reaches the providers.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.b();
    instance.listenerRegistry = listenerProvider.b();
    instance.authenticator = authenticatorProvider.b();
    instance.matchRepository = repositoryProvider.b();
    instance.userRepository = userRepositoryProvider.b();
  }
}
