/*
 * Fills a ScannerInstructionsActivity with the PinManager, ForceUpdateManager and AccountSession
 * that several activity injectors share, plus a PreferenceStore. The constructor and create keep
 * the four providers, and injectMembers calls get() on each in order and assigns the results.
 * Whether the activity shares these objects with other screens depends on each binding's scope.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScannerInstructionsActivityMembersInjector implements MembersInjector<ScannerInstructionsActivity> {
  private final Provider<PinManager> contextProvider;
  private final Provider<ForceUpdateManager> preferencesProvider;
  private final Provider<AccountSession> authenticationProvider;
  private final Provider<PreferenceStore> settingsRepositoryProvider;

  public ScannerInstructionsActivityMembersInjector(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<PreferenceStore> settingsRepositoryProvider) {
    // Asserted only when assertions are enabled; otherwise a null provider fails at its get()
    // call.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<ScannerInstructionsActivity> create(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<PreferenceStore> settingsRepositoryProvider) {
    return new ScannerInstructionsActivityMembersInjector(contextProvider, preferencesProvider, authenticationProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(ScannerInstructionsActivity instance) {
    // A null activity is refused before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = contextProvider.get();
    instance.listenerRegistry = preferencesProvider.get();
    instance.authenticator = authenticationProvider.get();
    // The PreferenceStore is stored in instructionsRepository.
    instance.instructionsRepository = settingsRepositoryProvider.get();
  }
}
