/*
 * Fills eleven fields of a CredentialListActivity from ten javax.inject providers. The
 * constructor, or the static create factory that only wraps it, keeps one provider per dependency
 * type. injectMembers then calls get() on each provider and writes the result into the activity,
 * and the ExpiryAlarmScheduler provider feeds two of the fields. Apart from its final provider
 * fields the injector keeps no state, so one instance can inject any number of activities; whether
 * those activities share objects depends on how each binding is scoped.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.CredentialStatusFormatter;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.play.SafetyNetAttestation;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.ui.widgets.MaintenanceChecker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CredentialListActivityMembersInjector implements MembersInjector<CredentialListActivity> {
  /**
   * The generic argument, not the field name, tells what each provider yields; this one yields a
   * PinManager, which injectMembers stores in tracker.
   */
  private final Provider<PinManager> contextProvider;
  private final Provider<ForceUpdateManager> preferencesProvider;
  private final Provider<AccountSession> authenticationProvider;
  private final Provider<VehicleRepository> userRepositoryProvider;
  private final Provider<CredentialRepository> credentialRepositoryProvider;
  private final Provider<ExpiryAlarmScheduler> notificationManagerProvider;
  private final Provider<PreferenceStore> settingsRepositoryProvider;
  private final Provider<SafetyNetAttestation> clockProvider;
  private final Provider<CredentialStatusFormatter> statusFormatterProvider;
  private final Provider<MaintenanceChecker> maintenanceCheckerProvider;

  public CredentialListActivityMembersInjector(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<VehicleRepository> userRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<ExpiryAlarmScheduler> notificationManagerProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<SafetyNetAttestation> clockProvider,
      Provider<CredentialStatusFormatter> statusFormatterProvider,
      Provider<MaintenanceChecker> maintenanceCheckerProvider) {
    // These assert statements run only when Java assertions are enabled; with them off, a null
    // provider is stored without error and fails later as a NullPointerException at its get() call
    // inside injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert credentialRepositoryProvider != null;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert statusFormatterProvider != null;
    this.statusFormatterProvider = statusFormatterProvider;
    assert maintenanceCheckerProvider != null;
    this.maintenanceCheckerProvider = maintenanceCheckerProvider;
  }

  /**
   * Passes its ten providers to the constructor unchanged and in the same order, and returns the
   * result typed as the MembersInjector interface.
   */
  public static MembersInjector<CredentialListActivity> create(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<VehicleRepository> userRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<ExpiryAlarmScheduler> notificationManagerProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<SafetyNetAttestation> clockProvider,
      Provider<CredentialStatusFormatter> statusFormatterProvider,
      Provider<MaintenanceChecker> maintenanceCheckerProvider) {
    return new CredentialListActivityMembersInjector(contextProvider, preferencesProvider, authenticationProvider, userRepositoryProvider, credentialRepositoryProvider, notificationManagerProvider, settingsRepositoryProvider, clockProvider, statusFormatterProvider, maintenanceCheckerProvider);
  }

  @Override
  public void injectMembers(CredentialListActivity instance) {
    // A null activity is rejected before any provider is asked for an object, so no get() side
    // effects happen for a call that cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() may build a new object or return a shared one, depending on the binding's scope;
    // fields are set in this order, so a provider that throws leaves every later field unset.
    instance.tracker = contextProvider.get();
    instance.listenerRegistry = preferencesProvider.get();
    instance.authenticator = authenticationProvider.get();
    instance.vehicleRepository = userRepositoryProvider.get();
    instance.credentialRepository = credentialRepositoryProvider.get();
    instance.vehicleNotifier = notificationManagerProvider.get();
    instance.userPreferences = settingsRepositoryProvider.get();
    // The SafetyNetAttestation from clockProvider goes into sessionManager.
    instance.sessionManager = clockProvider.get();
    // This is a second get() on the ExpiryAlarmScheduler provider, after the one for
    // vehicleNotifier; the two fields refer to one object only if that binding is scoped.
    instance.notificationHelper = notificationManagerProvider.get();
    instance.statusFormatter = statusFormatterProvider.get();
    instance.maintenanceRepository = maintenanceCheckerProvider.get();
  }
}
