/*
 * Looks up ALARM_SERVICE and NOTIFICATION_SERVICE from a Context and casts each to its manager
 * type; AlarmManagerFactory and NotificationManagerFactory call these methods on each get().
 */
package au.gov.sa.my.injection;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

public class SystemServicesModule {

    public static AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
