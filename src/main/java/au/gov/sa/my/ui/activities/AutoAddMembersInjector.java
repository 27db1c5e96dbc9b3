/*
 * Fills five fields of an AutoAddActivity from five providers. The PinManager, ForceUpdateManager
 * and AccountSession go into tracker, listenerRegistry and authenticator, and two repository
 * objects go into matchRepository and userRepository. The providers are kept from construction.
 * Each injectMembers() call asks every one of them once, in field order, and writes the result
 * into the activity.
 */
package au.gov.sa.my.ui.activities;

public final class AutoAddMembersInjector implements dagger.MembersInjector<AutoAddActivity> {
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  /**
   * Supplies the CredentialInteractor that injectMembers() stores in matchRepository.
   */
  private final javax.inject.Provider<au.gov.sa.my.repositories.CredentialInteractor> repositoryProvider;

  /**
   * Supplies the PreferenceStore that injectMembers() stores in userRepository.
   */
  private final javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> userRepositoryProvider;

  public AutoAddMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.CredentialInteractor> repositoryProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> userRepositoryProvider) {
    // Assertions must be enabled for these checks to run. If they are not, a null provider is kept
    // and fails on its first get() call in injectMembers().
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

  /**
   * Takes the same arguments in the same order as the constructor and returns the injector behind
   * the MembersInjector interface.
   */
  public static dagger.MembersInjector<AutoAddActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.CredentialInteractor> repositoryProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> userRepositoryProvider) {
    return new AutoAddMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider, repositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(AutoAddActivity instance) {
    // Rejects a null activity before any get() runs.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // If a get() throws, the fields above it stay assigned and the ones below are left untouched.
    instance.tracker = trackerProvider.get();
    instance.listenerRegistry = listenerProvider.get();
    instance.authenticator = authenticatorProvider.get();
    instance.matchRepository = repositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
