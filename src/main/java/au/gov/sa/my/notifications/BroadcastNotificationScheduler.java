/*
 * Rebuilds expiry reminder alarms after the device finishes booting, because alarms registered
 * with AlarmManager do not survive a reboot. The receiver injects itself through a
 * NotificationComponent built from the application's user component, then hands the intent to
 * Scheduling. Scheduling ignores any action other than ACTION_BOOT_COMPLETED. It then refreshes
 * vehicles and credentials from their repositories, and for each item asks ExpiryAlarmScheduler to
 * cancel its existing alarms and set new ones. When a refresh fails, it falls back to cached data
 * so that reminders still return without a network.
 */
package au.gov.sa.my.notifications;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.di2.NotificationComponent;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.Vehicle;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Set;

public class BroadcastNotificationScheduler extends BroadcastReceiver {
    /**
     * Set by BroadcastNotificationScheduler_MembersInjector during onReceive, and null until that
     * injection runs.
     */
    protected Scheduling scheduler;

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        // The system creates receivers itself, so dependencies arrive by field injection on each
        // broadcast; this must run before scheduler is used below.
        NotificationComponent.builder()
                .setApplicationComponent(DigitalPassApplication.from(context).getUserComponent())
                .build()
                .inject(this);

        scheduler.handle(context, intent);
    }

    /**
     * Built by BroadcastSchedulerFactory; each of its four collaborators is checked non-null in
     * the constructor, which throws NullPointerException otherwise.
     */
    public static class Scheduling {
        private AccountSession accountHelper;
        private VehicleRepository vehicleRepository;
        private CredentialRepository credentialRepository;
        private ExpiryAlarmScheduler alarmScheduler;

        public Scheduling(VehicleRepository vehicleRepository, CredentialRepository credentialRepository,
                          ExpiryAlarmScheduler alarmScheduler, AccountSession accountHelper) {
            this.vehicleRepository = Preconditions.checkNotNull(vehicleRepository, "Argument 'vehicleRepository' cannot be null.");
            this.credentialRepository = Preconditions.checkNotNull(credentialRepository, "Argument 'credentialRepository' cannot be null.");
            this.accountHelper = Preconditions.checkNotNull(accountHelper, "Argument 'accountHelper' cannot be null.");
            this.alarmScheduler = Preconditions.checkNotNull(alarmScheduler, "Argument 'alarmScheduler' cannot be null.");
        }

        public void handle(Context context, Intent intent) {
            // A null intent, or any broadcast other than boot completion, ends here without
            // touching any alarm.
            if (!isBootCompleted(intent)) {
                return;
            }

            // Vehicles and credentials are handled independently, so an error reported to one
            // callback does not stop the other path from running.
            scheduleVehicles();
            scheduleCredentials();
        }

        private boolean isBootCompleted(Intent intent) {
            return intent != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED);
        }

        private void scheduleVehicles() {
            // Without an account, no vehicle is refreshed or rescheduled; the credential path
            // below makes no such check.
            if (!accountHelper.hasAccount()) {
                timber.log.Timber.d("User is not logged in. Aborting notification scheduling.");
                return;
            }

            vehicleRepository.refresh(new Callback<List<Vehicle>>() {
                @Override
                public void onSuccess(List<Vehicle> result) {
                    for (Vehicle vehicle : result) {
                        // Cancelling first removes alarms for every interval in
                        // AppConstants.REMINDER_INTERVAL_DAYS, so an interval in that list that
                        // the user no longer selects leaves no alarm behind.
                        alarmScheduler.cancelVehicle(vehicle);
                        alarmScheduler.scheduleVehicle(vehicle);
                    }
                }

                @Override
                public void onError(Throwable exception) {
                    timber.log.Timber.i(exception, "Failed to refresh vehicles. Scheduling notifications for cached vehicles only.");

                    // The cached vehicles are read directly here, whereas the credential fallback
                    // needs a second callback.
                    for (Vehicle vehicle : vehicleRepository.getCachedVehicles()) {
                        alarmScheduler.cancelVehicle(vehicle);
                        alarmScheduler.scheduleVehicle(vehicle);
                    }
                }
            });
        }

        private void scheduleCredentials() {
            credentialRepository.refreshCredentials(new Callback<Set<Credential>>() {
                @Override
                public void onSuccess(Set<Credential> credentials) {
                    for (Credential credential : credentials) {
                        alarmScheduler.cancelCredential(credential);
                        alarmScheduler.scheduleCredential(credential);
                    }
                }

                @Override
                public void onError(Throwable exception) {
                    timber.log.Timber.i(exception, "Failed to refresh credentials. Scheduling notifications for cached credentials only.");

                    // If this cached read also fails, no credential alarm is cancelled or set, so
                    // any existing ones stay as they were.
                    credentialRepository.getCredentials(new Callback<Set<Credential>>() {
                        @Override
                        public void onSuccess(Set<Credential> credentials) {
                            for (Credential credential : credentials) {
                                alarmScheduler.cancelCredential(credential);
                                alarmScheduler.scheduleCredential(credential);
                            }
                        }

                        @Override
                        public void onError(Throwable exception) {
                            timber.log.Timber.i(exception, "Failed to get cached credentials. Aborting credential expiry notifications.");
                        }
                    });
                }
            });
        }
    }
}
