package au.gov.sa.my.ui.activities;

/**
 * The field names here differ from the other injectors. The PinManager goes to appSettings, the
 * PreferenceStore to userRepository, and the AccountSession to sessionManager.
 */
public final class BasePinMembersInjector implements c.a_2<BasePinActivity> {
  private final javax.a.a_2<au.gov.sa.my.play.PinManager> keyProvider;

  private final javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider;

  private final javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  public BasePinMembersInjector(
      javax.a.a_2<au.gov.sa.my.play.PinManager> keyProvider,
      javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider) {
    // These run only with assertions enabled; a null provider otherwise fails when a() calls b()
    // on it.
    assert keyProvider != null;
    this.keyProvider = keyProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
  }

  public static c.a_2<BasePinActivity> create(
      javax.a.a_2<au.gov.sa.my.play.PinManager> keyProvider,
      javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider) {
    return new BasePinMembersInjector(keyProvider, repositoryProvider, authenticatorProvider);
  }

  @Override
  public void a(BasePinActivity instance) {
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    instance.appSettings = keyProvider.b();
    instance.userRepository = repositoryProvider.b();
    instance.sessionManager = authenticatorProvider.b();
  }
}
