/*
 * Turns an item's expiry date and the user's chosen reminder intervals into AlarmManager alarms.
 * Each alarm fires a PendingIntent, built by NotificationGenerator, that carries a ready-made
 * notification. For every reminder day count, computeTriggerTime moves that many days before
 * expiry and sets a fixed hour and minute; triggers already in the past are not set. Cancellation
 * rebuilds the same PendingIntents from the fixed AppConstants.REMINDER_INTERVAL_DAYS list and
 * depends on UniqueIdSupplier returning matching request codes. All scheduling and cancelling
 * holds one lock, so calls on the same instance do not interleave.
 */
package au.gov.sa.my.notifications;

import android.app.AlarmManager;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.DisplayStatus;
import au.gov.sa.my.repositories.models.Vehicle;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ExpiryAlarmScheduler {
    private final AlarmManager alarmManager;
    private final NotificationGenerator notificationGenerator;
    private final PreferenceStore preferenceProvider;
    /**
     * Shared by all four public methods; it serialises them on this instance only, not across
     * instances.
     */
    private final Object lock = new Object();

    public ExpiryAlarmScheduler(
            AlarmManager alarmManager,
            NotificationGenerator notificationGenerator,
            PreferenceStore preferenceProvider) {
        this.alarmManager = Preconditions.checkNotNull(alarmManager, "Argument 'alarmManager' cannot be null.");
        this.notificationGenerator = Preconditions.checkNotNull(notificationGenerator, "Argument 'notificationGenerator' cannot be null.");
        this.preferenceProvider = Preconditions.checkNotNull(preferenceProvider, "Argument 'preferenceProvider' cannot be null.");
    }

    public void scheduleVehicle(Vehicle vehicle) {
        Preconditions.checkNotNull(vehicle, "Argument 'vehicle' cannot be null.");

        synchronized (lock) {
            Date expiryDate = vehicle.getExpiryDate();

            // An item without an expiry date gets no alarms, and no error is raised.
            if (expiryDate == null) {
                timber.log.Timber.d("Not scheduling notification for %s (no expiry date).", vehicle.getNickname());
                return;
            }

            // The day counts come sorted ascending, so each step lies further before expiry and
            // fires earlier. For example, with {1, 7, 30} and expiry ten days away, the 1-day and
            // 7-day alarms are set and 30 ends the loop as past.
            for (Integer reminderDays : getReminderDays()) {
                Calendar firstAlarm = computeTriggerTime(expiryDate, reminderDays);

                // Once one trigger has passed, the later entries are even earlier, so the loop
                // stops instead of checking them.
                if (firstAlarm.getTime().before(new Date())) {
                    timber.log.Timber.d("Not scheduling notification for %s (expiry in past).", vehicle.getNickname());
                    break;
                }

                timber.log.Timber.d("Scheduling expiry notification for %s at %s.", vehicle.getNickname(), firstAlarm.getTime());
                // RTC alarms do not wake the device and are delivered at the next wake-up after
                // the time, inexactly from API 19. Setting an alarm with an equal PendingIntent
                // replaces the earlier one.
                alarmManager.set(
                        AlarmManager.RTC,
                        firstAlarm.getTimeInMillis(),
                        notificationGenerator.createVehiclePendingIntent(vehicle, firstAlarm.getTime()));
            }
        }
    }

    public void scheduleCredential(Credential credential) {
        Preconditions.checkNotNull(credential, "Argument 'credential' cannot be null.");

        synchronized (lock) {
            Date expiryDate = credential.getExpiryDate();

            if (expiryDate == null) {
                timber.log.Timber.d("Not scheduling notification for %s (no expiry date).", credential.getTypeName());
                return;
            }

            // A cancelled credential gets no new alarms; cancelCredential has no such check, so it
            // still clears the credential's old ones.
            if (credential.getDisplayState() == DisplayStatus.DisplayState.CANCELLED) {
                timber.log.Timber.d("Not scheduling notification for %s (cancelled).", credential.getTypeName());
                return;
            }

            for (Integer reminderDays : getReminderDays()) {
                Calendar firstAlarm = computeTriggerTime(expiryDate, reminderDays);

                if (firstAlarm.getTime().before(new Date())) {
                    timber.log.Timber.d("Not scheduling notification for %s (expiry in past).", credential.getTypeName());
                    break;
                }

                timber.log.Timber.d("Scheduling expiry notification for %s at %s.", credential.getTypeName(), firstAlarm.getTime());
                alarmManager.set(
                        AlarmManager.RTC,
                        firstAlarm.getTimeInMillis(),
                        notificationGenerator.createCredentialPendingIntent(credential, firstAlarm.getTime()));
            }
        }
    }

    /**
     * Returns the user's day counts sorted ascending, in a new list, so sorting leaves the stored
     * set untouched. A null preference gives an empty list, so nothing is scheduled.
     */
    private List<Integer> getReminderDays() {
        Set<Integer> userPreference = preferenceProvider.getExpiryWarningTimes();

        List<Integer> reminderDays = userPreference != null
                ? new ArrayList<>(userPreference)
                : new ArrayList<>();

        Collections.sort(reminderDays, Integer::compareTo);
        return reminderDays;
    }

    public void cancelVehicle(Vehicle vehicle) {
        Preconditions.checkNotNull(vehicle, "Argument 'vehicle' cannot be null.");

        synchronized (lock) {
            Date expiryDate = vehicle.getExpiryDate();

            // Without an expiry date, neither the trigger times nor the PendingIntents that must
            // match can be rebuilt.
            if (expiryDate == null) {
                timber.log.Timber.d("Cannot cancel notifications without an expiry date.");
                return;
            }

            // Iterates the fixed interval list rather than the user's preference, so alarms set
            // under earlier preferences are also found, as long as their day counts appear in that
            // list.
            for (Integer reminderDays : AppConstants.REMINDER_INTERVAL_DAYS) {
                Calendar triggerTime = computeTriggerTime(expiryDate, reminderDays);
                // AlarmManager matches by request code and intent but not by extras, so rebuilding
                // for the same vehicle and trigger time gets the same id and cancels the stored
                // alarm. Building it also records an id for a time that was never scheduled.
                alarmManager.cancel(notificationGenerator.createVehiclePendingIntent(vehicle, triggerTime.getTime()));
            }
        }
    }

    public void cancelCredential(Credential credential) {
        Preconditions.checkNotNull(credential, "Argument 'credential' cannot be null.");

        synchronized (lock) {
            Date expiryDate = credential.getExpiryDate();

            if (expiryDate == null) {
                timber.log.Timber.d("Cannot cancel notifications without an expiry date.");
                return;
            }

            for (Integer reminderDays : AppConstants.REMINDER_INTERVAL_DAYS) {
                Calendar triggerTime = computeTriggerTime(expiryDate, reminderDays);
                alarmManager.cancel(notificationGenerator.createCredentialPendingIntent(credential, triggerTime.getTime()));
            }
        }
    }

    /**
     * Keeps the date plus the seconds and milliseconds of dateTime, replaces the hour and minute,
     * then steps back amountBefore days. For example, expiry on day D at 16:45:10 with
     * amountBefore 7 and no map entries gives day D−7 at 09:00:10.
     */
    private Calendar computeTriggerTime(Date dateTime, int amountBefore) {
        Calendar triggerTime = Calendar.getInstance();
        int triggerHour = getHour(amountBefore);
        int triggerMinute = getMinute(amountBefore);

        triggerTime.setTime(dateTime);
        // Calendar.HOUR holds 0 to 11, so the 24-hour value is split: 14 becomes HOUR 2 with PM,
        // while 9 stays 9 with AM.
        triggerTime.set(Calendar.HOUR, triggerHour % 12);
        triggerTime.set(Calendar.AM_PM, triggerHour < 12 ? Calendar.AM : Calendar.PM);
        triggerTime.set(Calendar.MINUTE, triggerMinute);
        // add rolls across month and year boundaries, so subtracting 7 days from the 3rd of a
        // month lands in the previous month.
        triggerTime.add(Calendar.DAY_OF_MONTH, -amountBefore);

        return triggerTime;
    }

    /**
     * The hour of day for a reminder day count, taken from AppConstants.REMINDER_LEAD_DAYS when it
     * has an entry for that count, else 9.
     */
    private int getHour(int daysBefore) {
        return AppConstants.REMINDER_LEAD_DAYS.containsKey(daysBefore)
                ? AppConstants.REMINDER_LEAD_DAYS.get(daysBefore)
                : 9;
    }

    /**
     * The minute, taken from AppConstants.GRACE_PERIOD_DAYS when it has an entry for that day
     * count, else 0.
     */
    private int getMinute(int daysBefore) {
        return AppConstants.GRACE_PERIOD_DAYS.containsKey(daysBefore)
                ? AppConstants.GRACE_PERIOD_DAYS.get(daysBefore)
                : 0;
    }
}
