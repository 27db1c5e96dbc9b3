/*
 * Checks the app's expiry reminders as alarms held by Robolectric's alarm manager shadow. Each
 * scheduled alarm's PendingIntent carries the Notification to post in an extra named
 * "notification", and find matches alarms by that notification's title and text. Each test opens
 * the wallet, launches the app until the credential list shows, then polls with Screens.waitFor,
 * because reminders are set only after loading finishes. One test fires an alarm and reads back
 * the posted notification, one checks what two loads leave scheduled, and one clears every alarm
 * and replays the boot broadcast.
 */
package au.gov.sa.my.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.Screens;
import au.gov.sa.my.settings.Wallet;
import au.gov.sa.my.ui.activities.CredentialListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(AppTestRunner.class)
public class ExpiryReminderTest {

    private static final String LICENCE = "Driver's Licence expiry";

    @Test
    public void sevenDayReminderIsSetOnLoadAndFiringItPostsTheNotification() throws Exception {
        Wallet.open();
        // The next start of the app loads the synced credentials and vehicles and sets their reminders.
        Screens.until(Screens.launch(), CredentialListActivity.class);
        // Polls because the reminders appear only once the load behind the list completes, and
        // find returns null until then.
        Screens.waitFor(() -> find(LICENCE, "Expires in 7 days") != null);

        ScheduledAlarm alarm = find(LICENCE, "Expires in 7 days");
        // The licence expires in 400 days: the 7-day reminder is due 393 days from now, at 15:00.
        LocalDateTime due = LocalDateTime.ofInstant(Instant.ofEpochMilli(alarm.triggerAtTime), ZoneId.systemDefault());
        assertEquals(LocalDate.now().plusDays(393), due.toLocalDate());
        assertEquals(15, due.getHour());
        assertEquals(0, due.getMinute());

        // Firing runs the alarm's PendingIntent as the system would at the trigger time. The
        // notification is posted from there, so the notification manager is polled rather than
        // read at once.
        alarms().fireAlarm(alarm);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(LICENCE, posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Expires in 7 days", posted.extras.getString(Notification.EXTRA_TEXT));
        // The posted notification must carry a content intent for a tap on it to act on.
        assertTrue(posted.contentIntent != null);
    }

    @Test
    public void remindersSkipCancelledAndExpiredCredentialsAndAreSetOncePerDay() throws Exception {
        Wallet.open();
        Screens.until(Screens.launch(), CredentialListActivity.class);
        Screens.waitFor(() -> find(LICENCE, "Expires today") != null);
        // A second load replaces the reminders it set before.
        Screens.until(Screens.launch(), CredentialListActivity.class);
        Screens.waitFor(() -> find("Registration expiry", "The registration for Mum's car (XYZ789) expires in 7 days.") != null);

        // Each reminder is keyed by title, text and trigger time. Two alarms that would post the
        // same notification at the same moment make add return false, which fails the test.
        Set<String> seen = new HashSet<>();
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            String reminder = title(alarm) + " / " + text(alarm) + " / " + alarm.triggerAtTime;
            assertTrue("set twice: " + reminder, seen.add(reminder));
            // The security licence is cancelled and the boat licence expired: no reminders.
            assertTrue(reminder, !title(alarm).startsWith("Security Agent Licence") && !title(alarm).startsWith("Boat Licence"));
        }
        assertTrue(find("Registration expiry", "The registration for S123ABC (S123ABC) expires today.") != null);
    }

    @Test
    public void bootSetsTheRemindersAgain() throws Exception {
        Wallet.open();
        // A restart drops every alarm the app had set.
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The list is copied first, so cancelling, which takes alarms off the shadow's schedule,
        // doesn't change the list being walked.
        for (ScheduledAlarm alarm : new ArrayList<>(alarms().getScheduledAlarms())) {
            manager.cancel(alarm.operation);
        }

        // ACTION_BOOT_COMPLETED reaches the app's receivers as it would after a device start. The
        // wait passes only once both licence reminders and a vehicle registration reminder are
        // back.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        Screens.waitFor(() -> find(LICENCE, "Expires in 7 days") != null && find(LICENCE, "Expires today") != null
                && find("Registration expiry", "The registration for BOAT12 (BOAT12) expires in 7 days.") != null);
    }

    /**
     * Looked up again on each call from the application's alarm service, so every caller sees the
     * current schedule.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm whose notification has this title and text, or null. */
    static ScheduledAlarm find(String title, String text) {
        // Returns the first match in schedule order, so later duplicates go unseen here; the
        // second test checks for duplicates itself.
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        for (ScheduledAlarm alarm : scheduled) {
            if (title.equals(title(alarm)) && text.equals(text(alarm))) {
                return alarm;
            }
        }
        return null;
    }

    private static String title(ScheduledAlarm alarm) {
        return notification(alarm).extras.getString(Notification.EXTRA_TITLE);
    }

    private static String text(ScheduledAlarm alarm) {
        return notification(alarm).extras.getString(Notification.EXTRA_TEXT);
    }

    private static Notification notification(ScheduledAlarm alarm) {
        // The saved intent is the one the app gave the alarm manager, and its "notification" extra
        // holds the Notification built when the reminder was set. If an alarm's intent lacks that
        // extra, getParcelableExtra returns null and reading extras throws.
        return shadowOf(alarm.operation).getSavedIntent().getParcelableExtra("notification");
    }
}
