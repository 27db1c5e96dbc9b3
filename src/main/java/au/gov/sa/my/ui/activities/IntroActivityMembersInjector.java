/*
 * Fills five fields of an IntroActivity from five providers, each of a distinct type:
 * AccountSession, PinManager, ForceUpdateManager, AccountChecker and PreferenceStore. The
 * constructor and the create factory take them in that order and only store them; injectMembers
 * then calls get() on each in turn and assigns the result. The argument order differs from the
 * other activity injectors, which start with the PinManager provider. Because every type differs,
 * a swapped argument fails to compile.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class IntroActivityMembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<AccountSession> authenticationProvider;
  private final Provider<PinManager> contextProvider;
  private final Provider<ForceUpdateManager> preferencesProvider;
  private final Provider<AccountChecker> onboardingProvider;
  private final Provider<PreferenceStore> settingsRepositoryProvider;

  public IntroActivityMembersInjector(
      Provider<AccountSession> authenticationProvider,
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountChecker> onboardingProvider,
      Provider<PreferenceStore> settingsRepositoryProvider) {
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert onboardingProvider != null;
    this.onboardingProvider = onboardingProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<AccountSession> authenticationProvider,
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountChecker> onboardingProvider,
      Provider<PreferenceStore> settingsRepositoryProvider) {
    return new IntroActivityMembersInjector(authenticationProvider, contextProvider, preferencesProvider, onboardingProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    // A null target throws a NullPointerException before any get() call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authManager = authenticationProvider.get();
    instance.pinManager = contextProvider.get();
    // The ForceUpdateManager goes into updateChecker, and on the next line the AccountChecker goes
    // into networkStatus.
    instance.updateChecker = preferencesProvider.get();
    instance.networkStatus = onboardingProvider.get();
    instance.userRepository = settingsRepositoryProvider.get();
  }
}
