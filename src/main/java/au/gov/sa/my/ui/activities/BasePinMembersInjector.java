package au.gov.sa.my.ui.activities;

/**
 * The field names here differ from the other injectors. The PinManager goes to pinManager, the
 * PreferenceStore to userRepository, and the AccountSession to sessionManager.
 */
public final class BasePinMembersInjector implements dagger.MembersInjector<BasePinActivity> {
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> keyProvider;

  private final javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider;

  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  public BasePinMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> keyProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider) {
    // These run only with assertions enabled; a null provider otherwise fails when injectMembers() calls get()
    // on it.
    assert keyProvider != null;
    this.keyProvider = keyProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
  }

  public static dagger.MembersInjector<BasePinActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> keyProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider) {
    return new BasePinMembersInjector(keyProvider, repositoryProvider, authenticatorProvider);
  }

  @Override
  public void injectMembers(BasePinActivity instance) {
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    instance.pinManager = keyProvider.get();
    instance.userRepository = repositoryProvider.get();
    instance.sessionManager = authenticatorProvider.get();
  }
}
