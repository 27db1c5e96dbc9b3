/*
 * Fills a QrScannerActivity with the shared PinManager, ForceUpdateManager and AccountSession
 * objects and a CheckinManager, each from its own provider. The constructor or create stores the
 * four providers in this order. injectMembers calls get() on each and assigns the results in field
 * order, so a failing provider leaves the fields after it unset.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.CheckinManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class QrScannerActivityMembersInjector implements MembersInjector<QrScannerActivity> {
  private final Provider<PinManager> contextProvider;
  private final Provider<ForceUpdateManager> preferencesProvider;
  private final Provider<AccountSession> authenticationProvider;
  private final Provider<CheckinManager> qrCodeRepositoryProvider;

  public QrScannerActivityMembersInjector(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<CheckinManager> qrCodeRepositoryProvider) {
    // Asserts run only when assertions are enabled; with them off, a null provider surfaces as a
    // NullPointerException at get() time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert qrCodeRepositoryProvider != null;
    this.qrCodeRepositoryProvider = qrCodeRepositoryProvider;
  }

  public static MembersInjector<QrScannerActivity> create(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<CheckinManager> qrCodeRepositoryProvider) {
    return new QrScannerActivityMembersInjector(contextProvider, preferencesProvider, authenticationProvider, qrCodeRepositoryProvider);
  }

  @Override
  public void injectMembers(QrScannerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = contextProvider.get();
    instance.listenerRegistry = preferencesProvider.get();
    instance.authenticator = authenticationProvider.get();
    // The CheckinManager from qrCodeRepositoryProvider is stored in checkinRepository.
    instance.checkinRepository = qrCodeRepositoryProvider.get();
  }
}
