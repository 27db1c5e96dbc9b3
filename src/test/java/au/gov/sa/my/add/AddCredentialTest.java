/*
 * Adds credentials end to end against the test server as seeded users. Each test signs in, passes
 * the PIN step to the credential list, opens the add menu, taps a type row, fills the form's field
 * rows and taps Next. Results are read from the next started intent, the latest dialog's title,
 * scheduled alarms, or the list's texts after a fresh launch. Tests that change server data undo
 * it in a finally block through Api.call, so the next test finds the seeded wallet. The helpers
 * idle the main looper after each action so posted work runs before the next check.
 */
package au.gov.sa.my.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.Api;
import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.AddLicenceDetailActivity;
import au.gov.sa.my.ui.activities.AutoAddActivity;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.VerificationPromptActivity;
import au.gov.sa.my.ui.activities.ViewCredentialActivity;
import au.gov.sa.my.ui.custom_views.MultiVehicleSelectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AddCredentialTest {

    @Test
    public void aFilledInLicenceFormAddsTheCredentialToTheList() throws Exception {
        // The registry holds jane's boat licence; her wallet does not, yet.
        Api.call("jane", "DELETE", "credentials/BL-200001", null);
        try {
            // as() starts from the launcher, and until types the PIN and passes any screens on the
            // way to the list.
            Activity list = SignIn.until(SignIn.as("jane"), CredentialListActivity.class::isInstance);
            Activity form = form(list, "Boat Licence");
            // Only field row 0 is filled for this type.
            type(form, 0, "b200001");
            tapNext(form);
            Screens.waitFor(form::isFinishing);
            // The form finishes after the add and queues the credential's view screen; that intent
            // is read here and never started.
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ViewCredentialActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals("BL-200001", shown.getStringExtra(ViewCredentialActivity.CREDENTIAL_ID_EXTRA));

            // A second launch builds a new list screen, and waiting on its texts checks that the
            // added credential appears there.
            Activity again = SignIn.until(Screens.launch(), CredentialListActivity.class::isInstance);
            Screens.waitFor(() -> listTexts(again).contains("Boat Licence"));
        } finally {
            Api.call("jane", "POST", "credentials", "{\"type\":\"BL\"}");
        }
    }

    @Test
    public void anEmptyRequiredFieldShowsTheFormsError() throws Exception {
        Activity form = form(SignIn.until(SignIn.as("jane"), CredentialListActivity.class::isInstance), "Driver's Licence");
        // Row 1 is filled and row 0 is left empty.
        type(form, 1, "C7654321");
        tapNext(form);
        // The title is read without waiting, because this error dialog is already showing after
        // tapNext's idle; the server's refusals below use awaitDialogTitle instead.
        assertEquals(form.getString(R.string.invalid_credential_details), dialogTitle());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theTypesAreGroupedWithTheFeaturedGroupFirstAndTheSearchNarrowsThem() throws Exception {
        Activity list = SignIn.until(SignIn.as("jane"), CredentialListActivity.class::isInstance);
        shadowOf(list).clickMenuItem(R.id.action_add);
        Activity select = Screens.follow(list);
        ListView types = select.findViewById(R.id.list_credential_types);
        Screens.waitFor(() -> types.getAdapter().getCount() > 0);
        // Each group header is followed by its types, and a type can sit under more than one
        // group, as Proof of Age Card and Driver's Licence do here.
        assertEquals(List.of("Featured", "Driver's Licence", "Proof of Age Card", "Identity", "Proof of Age Card",
                "Occupational", "Security Agent Licence", "Transport", "Boat Licence", "Driver's Licence",
                "Vehicles", "Vehicle registration"), titles(types));

        shadowOf(select).clickMenuItem(R.id.action_search);
        // find descends into the search view and returns its first EditText.
        EditText query = find(select.findViewById(R.id.search_view), EditText.class);
        query.setText("boat");
        // After the filter, a header stays only with a matching type under it, leaving Transport
        // above Boat Licence.
        Screens.waitFor(() -> titles(types).equals(List.of("Transport", "Boat Licence")));
    }

    @Test
    public void theServersRefusalsOfACredentialShowTheirMessages() throws Exception {
        Activity form = form(SignIn.until(SignIn.as("jane"), CredentialListActivity.class::isInstance), "Driver's Licence");
        type(form, 0, "JC1234");
        type(form, 1, "C7654321");
        tapNext(form);
        // The first number is one the wallet already holds, so the server answers that the
        // credential exists.
        assertEquals(form.getString(R.string.dialog_title_credential_exists), awaitDialogTitle());
        // Dismissed so that the next awaitDialogTitle waits for a new dialog, since a showing
        // dialog would otherwise satisfy it at once.
        ShadowDialog.getLatestDialog().dismiss();
        // Only row 0 changes; row 1 keeps its value.
        type(form, 0, "ZZ9999");
        tapNext(form);
        assertEquals(form.getString(R.string.dialog_title_licence_not_found), awaitDialogTitle());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aPlateNotOnTheRegisterOrAlreadyAddedShowsItsMessage() throws Exception {
        Activity form = form(SignIn.until(SignIn.as("jane"), CredentialListActivity.class::isInstance), "Vehicle registration");
        type(form, 0, "NOPE1");
        tapNext(form);
        assertEquals(form.getString(R.string.dialog_title_rego_not_found), awaitDialogTitle());
        // Dismissed for the same reason as above, so the next title read comes from a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        type(form, 0, "XYZ789");
        tapNext(form);
        assertEquals(form.getString(R.string.dialog_title_rego_exists), awaitDialogTitle());
        assertFalse(form.isFinishing());
    }

    @Test
    public void anUnverifiedUserIsAskedToVerify() throws Exception {
        Activity prompt = SignIn.until(SignIn.as("sam"), VerificationPromptActivity.class::isInstance);
        // Skipping the prompt goes on to the list, and the server later refuses the add as
        // unverified.
        prompt.findViewById(R.id.skip_button).performClick();
        Activity form = form(SignIn.until(prompt, CredentialListActivity.class::isInstance), "Driver's Licence");
        type(form, 0, "SS5678");
        type(form, 1, "C1111111");
        tapNext(form);
        assertEquals(form.getString(R.string.credential_add_not_verified_error_title), awaitDialogTitle());
    }

    @Test
    public void aPlateWithSeveralMatchesIsChosenFromTheSelectionAndAdded() throws Exception {
        try {
            Activity list = SignIn.until(SignIn.as("jane"), CredentialListActivity.class::isInstance);
            Activity form = form(list, "Vehicle registration");
            type(form, 0, "dup001");
            tapNext(form);
            // A plate with several matches opens a selection dialog instead of finishing the form.
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MultiVehicleSelectionDialog);
            ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.items_container);
            assertTrue(texts(items).contains("BLUE SUBARU WAGON"));
            assertTrue(texts(items).contains("GREY HOMEMADE BOX TRAILER"));
            ((View) items.getChildAt(0).findViewById(R.id.label)).performClick();
            Screens.waitFor(form::isFinishing);
            // The chosen car (expiring in 150 days, unlike the lapsed trailer) has its reminders set.
            long from = Instant.now().plus(Duration.ofDays(130)).toEpochMilli();
            long to = Instant.now().plus(Duration.ofDays(160)).toEpochMilli();
            assertTrue(shadowOf(form.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                    .anyMatch(alarm -> alarm.getTriggerAtMs() > from && alarm.getTriggerAtMs() < to));

            Activity again = SignIn.until(Screens.launch(), CredentialListActivity.class::isInstance);
            // Plates are shown in upper case, so the typed dup001 appears as DUP001.
            Screens.waitFor(() -> listTexts(again).contains("DUP001"));
        } finally {
            // Removes the added vehicle even when an assertion failed, so the plate is not in the
            // wallet next time.
            Api.call("jane", "DELETE", "vehicles/DUP001", null);
        }
    }

    @Test
    public void aVerifiedUsersAutoAddAddsTheServersCredentialsAndOpensTheList() throws Exception {
        // The registry holds jane's proof of age card; her wallet does not, yet.
        Api.call("jane", "DELETE", "credentials/POA-300001", null);
        List<Activity> passed = new ArrayList<>();
        // Every screen the predicate sees is recorded, so the auto-add screen can be inspected
        // after it has moved on; add always returns true, so only instanceof decides.
        Activity list = SignIn.until(SignIn.as("jane"), screen -> passed.add(screen) && screen instanceof CredentialListActivity);
        // get() throws if the auto-add screen never appeared.
        Activity autoAdd = passed.stream().filter(AutoAddActivity.class::isInstance).findFirst().get();
        // One credential was found (the driver's licence was in the wallet already).
        assertEquals(autoAdd.getString(R.string.auto_add_progress_string_one),
                ((TextView) autoAdd.findViewById(R.id.match_count)).getText().toString());
        Screens.waitFor(() -> listTexts(list).contains("Proof of Age Card"));
    }

    // ---------------------------------------------------------------------------------------

    /** From the list's add menu item, taps the credential type's row and returns the form it opens. */
    private static Activity form(Activity list, String typeName) throws Exception {
        // The add item queues the type selection screen, which follow then starts.
        shadowOf(list).clickMenuItem(R.id.action_add);
        Activity select = Screens.follow(list);
        ListView types = select.findViewById(R.id.list_credential_types);
        // The types load in the background, so the adapter starts out empty.
        Screens.waitFor(() -> types.getAdapter().getCount() > 0);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            // Each row is made fresh by the adapter with no recycled view and is in no window,
            // which is why the local texts ignores visibility.
            View row = types.getAdapter().getView(i, null, types);
            // Group headers show the same titles as types but have no click listener, so the first
            // clickable row wins; for a type listed in two groups, that is its earliest entry.
            if (texts(row).contains(typeName) && row.hasOnClickListeners()) {
                row.performClick();
                Activity form = Screens.follow(select);
                // Every type row is expected to open AddLicenceDetailActivity; any other screen
                // fails the test here.
                assertTrue(form instanceof AddLicenceDetailActivity);
                // Idling lets the form build its field rows before type looks them up.
                idle();
                return form;
            }
        }
        throw new AssertionError("no type row shows " + typeName);
    }

    /** The keyboard's part: types the text into the form's field row. */
    private static void type(Activity form, int row, String text) {
        RecyclerView rows = form.findViewById(R.id.field_recycler_view);
        // findViewHolderForAdapterPosition returns only rows that are laid out, so a row off
        // screen gives null and a NullPointerException.
        EditText field = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_value);
        field.setText(text);
        idle();
    }

    private static void tapNext(Activity form) {
        RecyclerView rows = form.findViewById(R.id.field_recycler_view);
        // Next sits in the adapter's last row; for example, with an item count of 3, position 2 is
        // used.
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.btn_next).performClick();
        idle();
    }

    private static String awaitDialogTitle() throws InterruptedException {
        // Server refusals arrive after a network call, so this polls until an alert is showing
        // instead of reading at once.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return dialogTitle();
    }

    /** The titles of the type list's rows (group headers and types), top to bottom. */
    private static List<String> titles(ListView types) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            // Every row, header or type, must have a txt_title view, or this line throws.
            titles.add(((TextView) types.getAdapter().getView(i, null, types).findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Depth-first search that includes the view itself and returns the first match of the type, or
     * null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog is not a showing alert, so a dismissed or different
        // dialog is never read.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        // The title is read from AppCompat's alertTitle view inside the dialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** What the list shows, top to bottom, as the user scrolls through it. */
    private static List<String> listTexts(Activity list) {
        // Advances the looper 100 ms first, so a list that is still loading can post its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = list.findViewById(R.id.licence_recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Only bound rows are in the view tree, so each position is scrolled into view and the
            // visible texts are gathered; rows seen on several passes are added more than once,
            // which contains() does not mind.
            rows.scrollToPosition(i);
            idle();
            texts.addAll(Screens.texts(list));
        }
        return texts;
    }

    /** The texts of the view and the views inside it, shown or not (a row made by an adapter is in no window). */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Unlike Screens.texts, empty texts are kept, and hidden views are included.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idle() {
        // Runs only tasks that are already due; no looper time passes.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
