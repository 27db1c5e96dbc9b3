/*
 * Robolectric tests that drive the settings screens as a user would and check where each tap
 * leads. Each test signs in afresh through Wallet.open and opens settings from the credential
 * list's menu. It then taps preference rows by key with click, which matches a list row to the
 * fragment's preference by identity. Results are read from the intent a tap queued (next), from
 * the preference fragment and the texts on screen, and from the user record the test server holds
 * (serverUser). Tests that change the server or take it offline put it back in a finally block,
 * because the server comes from AppTestRunner and outlives one test.
 */
package au.gov.sa.my.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import au.gov.sa.my.Api;
import au.gov.sa.my.AppConstants;
import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.ui.activities.AccessHistoryActivity;
import au.gov.sa.my.ui.activities.AcknowledgementsActivity;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.FeedbackActivity;
import au.gov.sa.my.ui.activities.IntroActivity;
import au.gov.sa.my.ui.activities.LocalNotificationsSettingsActivity;
import au.gov.sa.my.ui.activities.SettingsAboutActivity;
import au.gov.sa.my.ui.activities.SettingsActivity;
import au.gov.sa.my.ui.activities.SettingsNotificationActivity;
import au.gov.sa.my.ui.activities.UnlockSetPinActivity;
import au.gov.sa.my.ui.custom_views.TickLabelView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(AppTestRunner.class)
public class SettingsTest {

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        // Under Robolectric a started activity is only queued, not created, so every click below
        // is made on this same settings screen. Each assertOpens therefore reads the intent that
        // its own click queued.
        Activity settings = openSettings();
        assertOpens(settings, "pref_set_pin", UnlockSetPinActivity.class);
        assertOpens(settings, "pref_local_notifications", LocalNotificationsSettingsActivity.class);
        assertOpens(settings, "pref_notifications", SettingsNotificationActivity.class);
        assertOpens(settings, "pref_history", AccessHistoryActivity.class);
        assertOpens(settings, "pref_feedback", FeedbackActivity.class);
        assertOpens(settings, "pref_about", SettingsAboutActivity.class);
        // No browser offers the custom tabs service here: the page opens in the browser.
        click(settings, "pref_troubleshooting");
        assertEquals(AppConstants.TROUBLESHOOTING_URL, next().getData());
    }

    @Test
    public void withNoFingerprintSensorNoFingerprintSwitchShows() throws Exception {
        Activity settings = openSettings();
        // The preference must be gone from the fragment, and no text on the screen may still carry
        // its title.
        assertEquals(null, fragment(settings).findPreference("pref_fingerprint"));
        assertFalse(Screens.texts(settings).contains(settings.getString(R.string.pref_fingerprint_title)));
    }

    @Test
    public void signOutAfterConfirmingReturnsToTheIntroScreen() throws Exception {
        Activity settings = openSettings();
        assertEquals("Signed in as Jane Citizen", fragment(settings).findPreference("pref_signout").getSummary().toString());

        click(settings, "pref_signout");
        // The tap shows a confirmation, which the shadow reports as the latest dialog. It is an
        // appcompat AlertDialog, so its positive button can be pressed directly.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Reaching the intro screen is not enough: no account of the app's type may be left in
        // AccountManager, so a sign-out that only changes screens fails here.
        Screens.until(settings, IntroActivity.class);
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("au.gov.sa.my").length);
    }

    @Test
    public void aboutShowsTheVersionTermsAndAcknowledgements() throws Exception {
        Activity about = open(openSettings(), "pref_about");
        // The summary is the version name followed by the version code in brackets, 1.7.3 and 42
        // here.
        assertEquals("1.7.3 (42)", fragment(about).findPreference("pref_version").getSummary().toString());
        click(about, "pref_terms");
        assertEquals(AppConstants.TERMS_OF_USE_URL, next().getData());

        Activity acknowledgements = open(about, "pref_acknowledgements");
        assertEquals(AcknowledgementsActivity.class, acknowledgements.getClass());
        WebView page = acknowledgements.findViewById(R.id.web_view);
        // The shadow WebView renders nothing. The test checks only which address was loaded, then
        // reads the asset itself to see that the licence page exists and names the expected
        // libraries.
        assertEquals("file:///android_asset/licences.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream licences = acknowledgements.getAssets().open("licences.html")) {
            // The \A delimiter matches only at the start of input, so next returns the whole file
            // as one token; an empty file would throw NoSuchElementException.
            String html = new Scanner(licences, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("Dagger") && html.contains("Retrofit") && html.contains("Apache License 2.0"));
        }
    }

    @Test
    public void notificationSettingsLoadFromAndSaveToTheServer() throws Exception {
        JsonObject before = serverUser();
        // The flag is read from the JSON array's text, so ["email","push"] gives true and
        // ["email"] gives false.
        boolean push = before.getAsJsonArray("notificationMethods").toString().contains("push");
        Activity screen = open(openSettings(), "pref_notifications");
        SwitchPreference pushSwitch = (SwitchPreference) fragment(screen).findPreference("pref_type_push");
        // Waiting for the switch to be enabled as well as matching means the test waits for the
        // load to finish. A default value that merely happens to agree does not end the wait.
        Screens.waitFor(() -> pushSwitch.isEnabled() && pushSwitch.isChecked() == push);
        assertFalse(Screens.texts(screen).contains(screen.getString(R.string.settings_notification_server_error)));

        click(screen, "pref_type_push");

        // Polls the server until push has flipped from its starting value. notificationTypes must
        // come back untouched, so saving one switch may not change the other setting.
        Screens.waitFor(() -> serverUser().getAsJsonArray("notificationMethods").toString().contains("push") != push);
        assertEquals(before.get("notificationTypes"), serverUser().get("notificationTypes"));
    }

    @Test
    public void notificationSettingsThatCannotLoadAreDisabled() throws Exception {
        Activity settings = openSettings();
        // The server goes offline only after openSettings, so sign-in and the first sync still
        // succeed and only the notification screen's load fails.
        AppTestRunner.server().setOffline(true);
        try {
            Activity screen = open(settings, "pref_notifications");
            PreferenceFragment fragment = fragment(screen);
            Screens.waitFor(() -> !fragment.findPreference("pref_notification_category").isEnabled());
            assertFalse(fragment.findPreference("pref_type_email").isEnabled());
            assertFalse(fragment.findPreference("pref_type_push").isEnabled());
        } finally {
            AppTestRunner.server().setOffline(false);
        }
    }

    @Test
    public void loadedNotificationSettingsAreNotSentBackOverANewerChange() throws Exception {
        Activity settings = openSettings();
        JsonObject before = serverUser();
        // This is the app's own OkHttp dispatcher, used to count its running and queued calls.
        // patchUser uses a separate client, so its request never shows in these counts.
        okhttp3.Dispatcher calls = DigitalPassApplication.from(settings).getUserComponent().getHttpClient().getHttpClient().dispatcher();
        try {
            click(settings, "pref_notifications");
            // The screen is built from the queued intent and taken only through create and start.
            // Its server load can begin, while the rest of its lifecycle waits until after the
            // patch below.
            ActivityController<SettingsNotificationActivity> screen = Robolectric.buildActivity(SettingsNotificationActivity.class, next()).create().start();
            // The server answers the screen's load; before the screen shows the answer, jane changes her settings on
            // another device.
            for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
                Thread.sleep(20);
            }
            // Clears every method, so any method on the server afterwards can only have come from
            // the screen writing back.
            patchUser("{\"notificationMethods\":[],\"notificationTypes\":[\"other\"]}");
            screen.postCreate(null).resume().visible();
            // The email switch must still show the value loaded before the patch, and every app
            // call must have finished, so any write-back has reached the server before the
            // assertion.
            boolean email = before.getAsJsonArray("notificationMethods").toString().contains("email");
            Screens.waitFor(() -> ((SwitchPreference) fragment(screen.get()).findPreference("pref_type_email")).isChecked() == email
                    && calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            assertEquals("[]", serverUser().get("notificationMethods").toString());
        } finally {
            patchUser(before.toString());
        }
    }

    @Test
    public void reminderDaysAreKeptAndChangeTheAlarms() throws Exception {
        Activity reminders = open(openSettings(), "pref_local_notifications");
        // tick asserts that each row starts opposite to the wanted state, so this relies on 7 days
        // being ticked and 28 days unticked at first.
        tick(reminders, "7 days in advance", false);
        tick(reminders, "28 days in advance", true);

        // The next start of the app sets the reminders again for the days now chosen.
        Screens.until(Screens.launch(), CredentialListActivity.class);
        Screens.waitFor(() -> reminder("Expires in 28 days") != null);
        assertEquals(null, reminder("Expires in 7 days"));
        // The day-of-expiry reminder is not changed here, so it must still be set.
        assertTrue(reminder("Expires today") != null);
    }

    private static Activity openSettings() throws Exception {
        Activity list = Wallet.open();
        shadowOf(list).clickMenuItem(R.id.action_settings);
        Activity settings = Screens.follow(list);
        assertEquals(SettingsActivity.class, settings.getClass());
        return settings;
    }

    private static Activity open(Activity screen, String key) throws Exception {
        click(screen, key);
        return Screens.follow(screen);
    }

    private static void assertOpens(Activity screen, String key, Class<? extends Activity> type) {
        click(screen, key);
        assertEquals(type.getName(), next().getComponent().getClassName());
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent it returns from the application's queue, so
        // each call sees the next intent and gives null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static PreferenceFragment fragment(Activity screen) {
        // The framework PreferenceFragment is found in the content view through the framework
        // fragment manager, not the support one.
        return (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference's row in the screen's list, as a finger would. */
    private static void click(Activity screen, String key) {
        PreferenceFragment fragment = fragment(screen);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only a preference that actually appears among the list's rows can match, since the
            // adapter item and the preference are compared by identity.
            if (rows.getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, rows.getItemId(i));
                // Runs the click's posted work on the main looper before returning, so callers see
                // the dialog or started intent straight away.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // A key removed from the fragment, or not listed, ends here with the key named.
        throw new AssertionError(key + " is not shown");
    }

    private static void tick(Activity reminders, String label, boolean on) {
        android.view.ViewGroup rows = reminders.findViewById(R.id.options_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TickLabelView && label.equals(((TextView) row.findViewById(R.id.label)).getText().toString())) {
                // Calling tick for a row already in the wanted state fails here instead of
                // flipping it the other way.
                assertEquals(!on, ((android.widget.CheckBox) row.findViewById(R.id.checkbox)).isChecked());
                row.performClick();
                return;
            }
        }
        throw new AssertionError(label + " is not shown");
    }

    /** The driver's licence reminder with this text among the alarms set, or null. */
    private static ScheduledAlarm reminder(String text) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Each alarm's PendingIntent keeps the intent it will send; its notification extra
            // holds the reminder to be posted.
            Notification notification = shadowOf(alarm.operation).getSavedIntent().getParcelableExtra("notification");
            // Both title and text must match, so a reminder with the same text for another
            // credential is not returned.
            if ("Driver's Licence expiry".equals(notification.extras.getString(Notification.EXTRA_TITLE))
                    && text.equals(notification.extras.getString(Notification.EXTRA_TEXT))) {
                return alarm;
            }
        }
        return null;
    }

    /** Jane changes her user on another device. */
    private static void patchUser(String json) throws java.io.IOException {
        // The PATCH goes out on a new OkHttpClient with a token the test server issues for jane,
        // so the app's client never sees it. Any status other than 200 fails the test.
        okhttp3.Request request = new okhttp3.Request.Builder().url(AppTestRunner.server().getApiBaseUrl() + "user")
                .header("Authorization", "Bearer " + AppTestRunner.server().issueAccessToken("jane"))
                .patch(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    /** Jane's user as the server holds it. */
    private static JsonObject serverUser() {
        try {
            // The IOException is rethrown unchecked, so serverUser can be called from lambdas such
            // as the wait for the push setting to change.
            return new Gson().fromJson(Api.ok("jane", "GET", "user", null), JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
