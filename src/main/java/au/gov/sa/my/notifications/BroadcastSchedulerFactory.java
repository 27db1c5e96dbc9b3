/*
 * Supplies BroadcastNotificationScheduler.Scheduling instances for dependency injection by pulling
 * one value from each of four providers per call and passing them to the Scheduling constructor.
 * The static create method is the typed entry point. get() returns the same new object as
 * createScheduler, but typed as Object because the class implements the raw Factory type. The
 * providers themselves are held rather than their values, so every get() resolves each dependency
 * again.
 */
package au.gov.sa.my.notifications;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.VehicleRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BroadcastSchedulerFactory implements Factory {
  private final Provider<VehicleRepository> vehicleRepositoryProvider;
  private final Provider<CredentialRepository> credentialRepositoryProvider;
  private final Provider<ExpiryAlarmScheduler> expiryAlarmSchedulerProvider;
  private final Provider<AccountSession> accountHelperProvider;

  public BroadcastSchedulerFactory(
      Provider<VehicleRepository> vehicleRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<ExpiryAlarmScheduler> expiryAlarmSchedulerProvider,
      Provider<AccountSession> accountHelperProvider) {  
    // These asserts run only with assertions enabled; otherwise a null provider fails at the first
    // get().
    assert vehicleRepositoryProvider != null;
    this.vehicleRepositoryProvider = vehicleRepositoryProvider;
    assert credentialRepositoryProvider != null;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    assert expiryAlarmSchedulerProvider != null;
    this.expiryAlarmSchedulerProvider = expiryAlarmSchedulerProvider;
    assert accountHelperProvider != null;
    this.accountHelperProvider = accountHelperProvider;
  }

  @Override
  public Object get() {
    return createScheduler();
  }

  public BroadcastNotificationScheduler.Scheduling createScheduler() {  
    // The argument order must match Scheduling's constructor: vehicles, credentials, alarm
    // scheduler, account. A provider that returns null makes that constructor throw
    // NullPointerException.
    return new BroadcastNotificationScheduler.Scheduling(
        vehicleRepositoryProvider.get(),
        credentialRepositoryProvider.get(),
        expiryAlarmSchedulerProvider.get(),
        accountHelperProvider.get());
  }

  public static Factory<BroadcastNotificationScheduler.Scheduling> create(
      Provider<VehicleRepository> vehicleRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<ExpiryAlarmScheduler> expiryAlarmSchedulerProvider,
      Provider<AccountSession> accountHelperProvider) {  
      return new BroadcastSchedulerFactory(vehicleRepositoryProvider, credentialRepositoryProvider, expiryAlarmSchedulerProvider, accountHelperProvider);
  }
}
