/*
 * Declares injection entry points for the notification dispatcher and the broadcast notification
 * scheduler.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.notifications.BroadcastNotificationScheduler;
import au.gov.sa.my.notifications.NotificationDispatcher;

public interface NotificationInjector {
    void inject(NotificationDispatcher dispatcher);

    void inject(BroadcastNotificationScheduler scheduler);

}
