/*
 * Fills six fields of a ScannerActivity, each from one of six providers. The constructor and
 * create store the providers in argument order. injectMembers checks the activity for null, then
 * calls get() once on each provider and assigns the result.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.ValidationRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Same three shared fields as the other activity injectors, plus a ValidationRepository, a
 * PreferenceStore and an AccountChecker. All six provider types differ, so a reordered argument
 * list does not compile.
 */
public final class ScannerActivityMembersInjector implements MembersInjector<ScannerActivity> {
  private final Provider<PinManager> contextProvider;
  private final Provider<ForceUpdateManager> preferencesProvider;
  private final Provider<AccountSession> authenticationProvider;
  private final Provider<ValidationRepository> scanRepositoryProvider;
  private final Provider<PreferenceStore> settingsRepositoryProvider;
  private final Provider<AccountChecker> featureProvider;

  public ScannerActivityMembersInjector(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<ValidationRepository> scanRepositoryProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<AccountChecker> featureProvider) {
    // With assertions disabled these checks do nothing, so a null provider only fails when
    // injectMembers calls get() on it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert scanRepositoryProvider != null;
    this.scanRepositoryProvider = scanRepositoryProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert featureProvider != null;
    this.featureProvider = featureProvider;
  }

  /**
   * Passes the six providers straight to the constructor in the same order and returns the
   * injector typed as a MembersInjector.
   */
  public static MembersInjector<ScannerActivity> create(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<ValidationRepository> scanRepositoryProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<AccountChecker> featureProvider) {
    return new ScannerActivityMembersInjector(contextProvider, preferencesProvider, authenticationProvider, scanRepositoryProvider, settingsRepositoryProvider, featureProvider);
  }

  @Override
  public void injectMembers(ScannerActivity instance) {
    // A null activity throws before any provider is asked for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = contextProvider.get();
    instance.listenerRegistry = preferencesProvider.get();
    instance.authenticator = authenticationProvider.get();
    // The ValidationRepository from scanRepositoryProvider goes into the credentialRepository
    // field. The next two lines put the PreferenceStore into settingsRepository and the
    // AccountChecker into networkMonitor.
    instance.credentialRepository = scanRepositoryProvider.get();
    instance.settingsRepository = settingsRepositoryProvider.get();
    instance.networkMonitor = featureProvider.get();
  }
}
