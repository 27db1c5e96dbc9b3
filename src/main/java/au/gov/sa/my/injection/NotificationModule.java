/*
 * Builds the notification pieces: a NotificationGenerator from a Context and a UniqueIdSupplier,
 * and an ExpiryAlarmScheduler that takes a generator, a PreferenceStore and the ALARM_SERVICE
 * system service.
 */
package au.gov.sa.my.injection;

import android.app.AlarmManager;
import android.content.Context;

import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.notifications.UniqueIdSupplier;
import au.gov.sa.my.repositories.PreferenceStore;

public class NotificationModule {

	public static ExpiryAlarmScheduler provideAlarmScheduler(Context context, NotificationGenerator notifier, PreferenceStore repository) {
    	// The system-service lookup is cast straight to AlarmManager, and each call wraps it in a
    	// new scheduler.
    	return new ExpiryAlarmScheduler((AlarmManager) context.getSystemService(Context.ALARM_SERVICE), notifier, repository);
    }

    public static NotificationGenerator provideNotifier(Context context, UniqueIdSupplier settings) {
    	return new NotificationGenerator(context, settings);
    }
}
