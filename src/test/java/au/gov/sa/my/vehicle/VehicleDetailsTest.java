/*
 * Robolectric tests of the vehicle details sheet opened from the credential list. Each test signs
 * in through openList, then open finds a row by its text by scrolling the RecyclerView, taps it
 * and returns the dialog of the sheet fragment. Actions go through the sheet, its toolbar menu and
 * the alert dialogs it shows. The main looper is moved on by hand with idle and waitFor, so the
 * delayed work of each step runs before the next check. Results are read from the list's texts,
 * from the server through Api.call, and from scheduled alarms. Tests that change the server's
 * vehicles put them back in finally blocks.
 */
package au.gov.sa.my.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.gov.sa.my.Api;
import au.gov.sa.my.AppConstants;
import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.fragments.VehicleDetailsBottomSheetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The vehicle details sheet from the credential list, signed in as jane against the replacement server. */
@RunWith(AppTestRunner.class)
public class VehicleDetailsTest {

    /** Jane's registration added by plate (seed data); her own car and boat are S123ABC and BOAT12. */
    private static final String ADDED = "Mum's car";

    @Test
    public void aVehiclesSheetShowsItsDetails() throws Exception {
        Dialog sheet = open(openList(), ADDED);
        // The sheet's own texts are joined with those of its inner details list. Those are
        // collected by scrolling, since rows off screen show no text.
        List<String> texts = Screens.texts(sheet.getWindow().getDecorView());
        texts.addAll(rows(sheet.findViewById(R.id.lst_vehicle_details)));
        assertEquals(ADDED, ((TextView) sheet.findViewById(R.id.txt_vehicle_nickname)).getText().toString());
        assertTrue(texts.contains("XYZ789"));
        assertTrue(texts.contains("Mazda"));
        assertTrue(texts.contains("Hatchback"));
        assertTrue(texts.contains("Expires"));
        // The added registration is expected to be unexpired, so only the not-expired renew button
        // may show.
        assertTrue(sheet.findViewById(R.id.vehicle_details_renew_button_not_expired).isShown());
        assertFalse(sheet.findViewById(R.id.vehicle_details_renew_button_expired).isShown());
    }

    @Test
    public void aNewNicknameShowsInTheListAndOnTheServer() throws Exception {
        Activity list = openList();
        try {
            rename(open(list, ADDED), "Red hatch");
            waitFor(() -> listTexts(list).contains("Red hatch"));
            // The raw JSON answer is searched for the nickname field, so the check depends on the
            // server writing it without spaces.
            assertTrue(server("GET", "vehicles", null).contains("\"nickname\":\"Red hatch\""));
        } finally {
            // Puts the seed nickname back whether or not the rename went through.
            server("PUT", "vehicles/XYZ789", "{\"nickname\":\"" + ADDED + "\"}");
        }
    }

    @Test
    public void removeTakesTheVehicleOffTheListAndTheServer() throws Exception {
        Activity list = openList();
        try {
            Dialog sheet = open(list, ADDED);
            Toolbar toolbar = sheet.findViewById(R.id.toolbar);
            // performIdentifierAction runs the remove item as a tap would; the positive button
            // then confirms.
            toolbar.getMenu().performIdentifierAction(R.id.menu_remove, 0);
            button(DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> !listTexts(list).contains(ADDED));
            assertFalse(server("GET", "vehicles", null).contains("XYZ789"));
            // Removing the vehicle must also cancel its expiry reminders, counted from the
            // scheduled alarms whose text names it.
            assertEquals(0, reminders(ADDED));
        } finally {
            if (!server("GET", "vehicles", null).contains("XYZ789")) {
                // The registration is re-added with its seed plate, nickname and hash only when it
                // is gone, so a removal that failed is not doubled.
                server("POST", "vehicles", "{\"plate\":\"XYZ789\",\"nickname\":\"" + ADDED + "\",\"hash\":\"h-xyz789-01\"}");
            }
        }
    }

    @Test
    public void aRemoveTheServerRejectsShowsItsErrorAndKeepsTheVehicle() throws Exception {
        Activity list = openList();
        try {
            Dialog sheet = open(list, ADDED);
            // The server goes offline only after the sheet has opened, so the list and sheet
            // loaded normally and only the removal fails.
            AppTestRunner.server().setOffline(true);
            ((Toolbar) sheet.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_remove, 0);
            button(DialogInterface.BUTTON_POSITIVE);
            // Stops when the sheet has closed or a titled alert is showing. A closed sheet is then
            // caught by the assertion below, not by the 20 s timeout.
            waitFor(() -> !sheet.isShowing() || ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle) != null
                    && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(sheet.isShowing());
            TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
            assertEquals(list.getString(R.string.vehicle_details_server_error_title), title.getText().toString());
            button(DialogInterface.BUTTON_POSITIVE);
            assertTrue(listTexts(list).contains(ADDED));
            AppTestRunner.server().setOffline(false);
            assertTrue(server("GET", "vehicles", null).contains("XYZ789"));
        } finally {
            AppTestRunner.server().setOffline(false);
            if (!server("GET", "vehicles", null).contains("XYZ789")) {
                server("POST", "vehicles", "{\"plate\":\"XYZ789\",\"nickname\":\"" + ADDED + "\",\"hash\":\"h-xyz789-01\"}");
            }
        }
    }

    @Test
    public void aFailedRenameShowsItsErrorAndRetrySendsItAgain() throws Exception {
        Activity list = openList();
        try {
            // The server is offline before the rename, so saving fails and an error alert appears.
            AppTestRunner.server().setOffline(true);
            rename(open(list, ADDED), "Weekend car");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
            assertEquals(list.getString(R.string.vehicle_details_no_internet_error_title), title.getText().toString());
            // The server is back before the negative button, the retry, is tapped, so the resent
            // rename can succeed.
            AppTestRunner.server().setOffline(false);
            button(DialogInterface.BUTTON_NEGATIVE);
            waitFor(() -> listTexts(list).contains("Weekend car"));
            assertTrue(server("GET", "vehicles", null).contains("\"nickname\":\"Weekend car\""));
        } finally {
            AppTestRunner.server().setOffline(false);
            server("PUT", "vehicles/XYZ789", "{\"nickname\":\"" + ADDED + "\"}");
        }
    }

    @Test
    public void anOwnVehiclesNicknameIsKeptOnTheDeviceAndItHasNoRemove() throws Exception {
        Activity list = openList();
        Dialog sheet = open(list, "S123ABC");
        // An own vehicle's toolbar has no menu items at all, so it offers no remove.
        assertEquals(0, ((Toolbar) sheet.findViewById(R.id.toolbar)).getMenu().size());
        rename(sheet, "My Toyota");
        waitFor(() -> listTexts(list).contains("My Toyota"));
        // The nickname shows in the list but never reaches the registrations endpoint, so it is
        // kept on the device.
        assertFalse(server("GET", "registrations/vehicles", null).contains("My Toyota"));
    }

    @Test
    public void theRenewButtonOpensTheBoatOrTheVehiclePage() throws Exception {
        Activity list = openList();
        Dialog boat = open(list, "BOAT12");
        boat.findViewById(R.id.vehicle_details_renew_button_not_expired).performClick();
        assertEquals(AppConstants.BOAT_REGISTRATION_URL, shadowOf(list).getNextStartedActivity().getData());
        // Back closes the boat's sheet, and 500 ms of looper time lets that finish before the next
        // sheet opens.
        boat.onBackPressed();
        idle(500);
        open(list, ADDED).findViewById(R.id.vehicle_details_renew_button_not_expired).performClick();
        Intent vehicle = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vehicle.getAction());
        assertEquals(AppConstants.VEHICLE_REGO_ALT_URL, vehicle.getData());
    }

    // ---------------------------------------------------------------------------------------

    /** Signs jane in from the app's start, sets a PIN, and follows the screens to the list once it has loaded. */
    private static Activity openList() throws Exception {
        Activity list = SignIn.until(SignIn.as("jane"), CredentialListActivity.class::isInstance);
        SwipeRefreshLayout layout = list.findViewById(R.id.swipe_refresh_layout);
        // After a second of looper time, the wait needs refreshing stopped and the added vehicle
        // listed, so every test starts from a loaded list.
        idle(1000);
        waitFor(() -> !layout.isRefreshing() && listTexts(list).contains(ADDED));
        return list;
    }

    /** Taps the list's row that shows the text and returns the vehicle sheet it opens. */
    private static Dialog open(Activity list, String text) throws Exception {
        RecyclerView rows = list.findViewById(R.id.licence_recycler_view);
        View row = null;
        // Scrolls one position at a time, with 50 ms of looper time for layout, until a shown
        // TextView with the text turns up. A row with that text must exist in the list.
        for (int i = 0; row == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle(50);
            row = find(rows, text);
        }
        // Climbs from the matched view, itself included, to the nearest view with a click
        // listener, and taps that one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // A one-element array lets the lambda hand its result out.
        VehicleDetailsBottomSheetFragment[] sheet = {null};
        // The reduce keeps the last sheet fragment added, so an older sheet is not returned. The
        // wait lasts until that fragment's dialog exists and is showing.
        waitFor(() -> (sheet[0] = (VehicleDetailsBottomSheetFragment) ((FragmentActivity) list).getSupportFragmentManager()
                .getFragments().stream().filter(VehicleDetailsBottomSheetFragment.class::isInstance)
                .reduce((first, last) -> last).orElse(null)) != null && sheet[0].getDialog() != null && sheet[0].getDialog().isShowing());
        return sheet[0].getDialog();
    }

    /** The user taps Edit on the sheet, types the nickname and taps Save. */
    private static void rename(Dialog sheet, String nickname) {
        // Edit opens a dialog; 100 ms lets it show, so the latest dialog is the edit dialog with
        // its text field.
        sheet.findViewById(R.id.btn_edit).performClick();
        idle(100);
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.txt_text);
        field.setText(nickname);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps a button of the dialog shown last. */
    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(100);
    }

    /** What the list shows, top to bottom, as the user scrolls through it. */
    private static List<String> listTexts(Activity list) {
        return rows(list.findViewById(R.id.licence_recycler_view));
    }

    /** What a list shows, top to bottom, as the user scrolls through it. */
    private static List<String> rows(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        // Every visible text is added at each position, so a text can repeat: with three rows on
        // screen at once, each may be added three times. The result suits contains checks, not
        // counts.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle(10);
            texts.addAll(Screens.texts(rows));
        }
        return texts;
    }

    private static View find(View view, String text) {
        // Searches depth-first in child order. Only shown TextViews count, and contentEquals
        // compares the CharSequence without converting it.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many expiry reminders are set whose text names the vehicle. */
    private static long reminders(String name) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Alarms without a notification extra are skipped, and String.valueOf turns a missing text
        // into "null" instead of throwing. Every match counts, so a vehicle with two reminders
        // gives 2.
        return shadowOf(alarms).getScheduledAlarms().stream().map(alarm -> shadowOf(alarm.operation).getSavedIntent()
                .<Notification>getParcelableExtra("notification")).filter(notification -> notification != null
                && String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(name)).count();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time, running every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's work run (its delayed steps on the device's clock) until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The 20 s limit is wall-clock time. Each round moves the device clock 100 ms and sleeps
        // 20 ms, so network threads can answer. A 5 s delay in the app thus takes 50 rounds, about
        // 1 s of real time plus the checks.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            idle(100);
            Thread.sleep(20);
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
        }
    }

    /** Jane's call to the server, as from another device of hers: returns the answer's body. */
    private static String server(String method, String path, String json) throws Exception {
        Api answer = Api.call("jane", method, path, json);
        // Any status but 200 fails the test, including the calls in finally blocks that restore
        // the server.
        assertEquals(200, answer.status);
        return answer.body;
    }
}
