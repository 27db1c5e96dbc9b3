/*
 * Posts expiry notifications when an alarm set by ExpiryAlarmScheduler fires. The receiver injects
 * a Notifier through NotificationComponent. Notifier takes the Notification that
 * NotificationGenerator placed in the "notification" extra and hands it to NotificationManager,
 * creating the channel first on API 26 and later.
 */
package au.gov.sa.my.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.NotificationComponent;

import com.google.common.base.Preconditions;

import java.util.Calendar;
import java.util.Date;

public class NotificationDispatcher extends BroadcastReceiver {
    /** Channel of the expiry reminders (needed from API 26); created when one is posted. */
    static final String CHANNEL_ID = "expiry_reminders";

    protected Notifier dispatcher;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must come first, because dispatcher is null until this runs.
        NotificationComponent.builder()
                .setApplicationComponent(DigitalPassApplication.from(context).getUserComponent())
                .build()
                .inject(this);

        dispatcher.dispatch(context, intent);
    }

    public static class Notifier {
        private final NotificationManager notificationManager;

        public Notifier(NotificationManager notificationManager) {
            this.notificationManager = Preconditions.checkNotNull(notificationManager, "Argument 'notificationManager' cannot be null.");
        }

        public void dispatch(Context context, Intent intent) {
            // A null intent, or one without the "notification" extra, posts nothing.
            if (!hasNotification(intent)) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists leaves the user's settings for it
                // unchanged, which is why this runs before every post.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel_expiry), NotificationManager.IMPORTANCE_DEFAULT));
            }

            // The id is the current epoch milliseconds cut down to an int, so successive reminders
            // get different ids and stack instead of replacing each other; two posts in the same
            // millisecond would share an id.
            notificationManager.notify((int) currentTimeMillis(),
                    intent.getParcelableExtra("notification"));
        }

        private boolean hasNotification(Intent intent) {
            return intent != null && intent.hasExtra("notification");
        }

        private long currentTimeMillis() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            return calendar.getTimeInMillis();
        }
    }
}
