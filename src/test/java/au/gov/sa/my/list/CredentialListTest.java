/*
 * Robolectric tests of the credential list screen against the stub server. They cover the seeded
 * rows and their states, pull-to-refresh, the offline cache and error banner, the maintenance
 * dialog, a sync-adapter run, the one-time root warning, an unverified user's empty state, and the
 * screens each button opens. The helpers drive the app through the main looper: waitFor polls a
 * condition while advancing device time, and allTexts and tap scroll the list one position at a
 * time, since only bound rows have views. Tests that change server state (offline, maintenance, a
 * vehicle's nickname) undo it in finally, so later tests see the seeded data.
 */
package au.gov.sa.my.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Service;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.gov.sa.my.Api;
import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.EnterCredentialPinActivity;
import au.gov.sa.my.ui.activities.QrScannerActivity;
import au.gov.sa.my.ui.activities.ScannerInstructionsActivity;
import au.gov.sa.my.ui.activities.SelectLicenceTypeActivity;
import au.gov.sa.my.ui.activities.SettingsActivity;
import au.gov.sa.my.ui.activities.VerificationPromptActivity;
import au.gov.sa.my.ui.activities.ViewCredentialActivity;
import au.gov.sa.my.ui.custom_views.MaintenanceModeDialog;
import au.gov.sa.my.ui.fragments.VehicleDetailsBottomSheetFragment;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(AppTestRunner.class)
public class CredentialListTest {

    @Test
    public void theListShowsTheSeededCredentialsAndVehiclesWithTheirStates() throws Exception {
        // allTexts scrolls the whole list, so rows below the first screen are included too.
        List<String> texts = allTexts(openList("jane"));
        assertTrue(texts.contains("Driver's Licence"));
        assertTrue(texts.contains("Boat Licence"));
        assertTrue(texts.contains("Security Agent Licence"));
        assertTrue(texts.contains("Cancelled"));
        // The expiry label carries a date after the prefix, so only the prefix is checked.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Expired ")));
        assertTrue(texts.contains("Mum's car"));
        assertTrue(texts.contains("S123ABC"));
        assertTrue(texts.contains("BOAT12"));
    }

    @Test
    public void pullToRefreshShowsAChangeMadeOnTheServer() throws Exception {
        Activity list = openList("jane");
        // The rename happens on the server after the list has loaded, so only a refresh can bring
        // it in.
        renameVehicle("XYZ789", "Family wagon");
        try {
            pull(list);
            waitFor(() -> allTexts(list).contains("Family wagon"));
        } finally {
            // Restores the seeded nickname even if the wait times out.
            renameVehicle("XYZ789", "Mum's car");
        }
    }

    @Test
    public void withTheServerDownTheCachedListShowsAndTheErrorBannerAppears() throws Exception {
        // Loading once while online fills the cache that the offline relaunch then shows.
        openList("jane");
        AppTestRunner.server().setOffline(true);
        try {
            Activity list = relaunch();
            String error = list.getString(R.string.credentials_list_server_error);
            // The banner is visible without scrolling, so the on-screen texts are enough.
            waitFor(() -> Screens.texts(list).contains(error));
            assertTrue(allTexts(list).contains("Driver's Licence"));
        } finally {
            AppTestRunner.server().setOffline(false);
        }
    }

    @Test
    public void theMaintenanceNoticeShowsWhenTheServerSaysSo() throws Exception {
        AppTestRunner.server().setMaintenance(true, "Back at noon");
        try {
            // The maintenance state is set first, then the throttle is cleared so this start
            // actually asks the server.
            newProcess();
            openList("jane");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaintenanceModeDialog);
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
            assertEquals("Back at noon", message.getText().toString());
        } finally {
            AppTestRunner.server().setMaintenance(false, "");
        }
    }

    @Test
    public void aSyncRunUpdatesTheCache() throws Exception {
        openList("jane");
        renameVehicle("XYZ789", "Synced name");
        try {
            // The sync runs while online; the server then goes offline, so the relaunched list can
            // only show the new name from the cache the sync wrote.
            sync();
            AppTestRunner.server().setOffline(true);
            Activity list = relaunch();
            waitFor(() -> allTexts(list).contains("Synced name"));
        } finally {
            AppTestRunner.server().setOffline(false);
            renameVehicle("XYZ789", "Mum's car");
        }
    }

    @Test
    public void aFailedAttestationWarnsOnce() throws Exception {
        openList("jane");
        failAttestation();
        // The first failed check shows exactly one warning.
        waitFor(() -> rootWarnings() == 1);
        relaunch();
        failAttestation();
        // Nothing is expected to appear, so this idles for a fixed two seconds rather than waiting
        // for a condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second failure, after the relaunch, adds no warning.
        assertEquals(1, rootWarnings());
    }

    @Test
    public void anUnverifiedUserSkipsVerificationToTheEmptyState() throws Exception {
        // sam is not verified, so sign-in stops at the verification prompt.
        Activity prompt = SignIn.until(SignIn.as("sam"), VerificationPromptActivity.class::isInstance);
        click(prompt.findViewById(R.id.skip_button));
        Activity list = SignIn.until(prompt, CredentialListActivity.class::isInstance);
        waitFor(() -> list.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void theMenuButtonsAndRowsOpenTheirScreens() throws Exception {
        Activity list = openList("jane");
        shadowOf(list).clickMenuItem(R.id.action_add);
        assertEquals(SelectLicenceTypeActivity.class.getName(), next(list).getComponent().getClassName());
        shadowOf(list).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), next(list).getComponent().getClassName());
        click(list.findViewById(R.id.btn_fab));
        assertEquals(ScannerInstructionsActivity.class.getName(), next(list).getComponent().getClassName());
        // The permission is granted before the check-in tap, and the test then expects the scanner
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(list.findViewById(R.id.btn_checkin));
        assertEquals(QrScannerActivity.class.getName(), next(list).getComponent().getClassName());

        tap(list, "Driver's Licence");
        Intent credential = next(list);
        assertEquals(ViewCredentialActivity.class.getName(), credential.getComponent().getClassName());
        // DL-100001 is the seeded driver's licence's id, the same one the scan helpers use.
        assertEquals("DL-100001", credential.getStringExtra(ViewCredentialActivity.CREDENTIAL_ID_EXTRA));
        tap(list, "Security Agent Licence");
        // This credential opens PIN entry rather than the credential view.
        assertEquals(EnterCredentialPinActivity.class.getName(), next(list).getComponent().getClassName());
        tap(list, "Mum's car");
        // A vehicle row starts no activity; it shows a bottom sheet fragment, so the test waits
        // for that instead.
        waitFor(() -> ((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .anyMatch(VehicleDetailsBottomSheetFragment.class::isInstance));
    }

    // ---------------------------------------------------------------------------------------

    /** Signs the user in from the app's start, sets the PIN, and follows the screens to the list once it has loaded. */
    static Activity openList(String user) throws Exception {
        Activity list = SignIn.until(SignIn.as(user), CredentialListActivity.class::isInstance);
        SwipeRefreshLayout layout = list.findViewById(R.id.swipe_refresh_layout);
        // Idling first lets the load begin, so the check below does not pass before refreshing has
        // even started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !layout.isRefreshing());
        return list;
    }

    /** Starts the app again from the launcher, as the user would later, and follows it to the list. */
    static Activity relaunch() throws Exception {
        // SignIn.until follows whatever screens the launcher leads to (such as PIN entry) until
        // the list appears.
        return SignIn.until(Screens.launch(), CredentialListActivity.class::isInstance);
    }

    /** The device's Play services answer the app's latest attestation request: the device profile does not match. */
    private static void failAttestation() {
        // The claims are base64url-encoded and placed in the middle of three dot-separated parts,
        // the shape the response string is given here.
        String payload = java.util.Base64.getUrlEncoder().encodeToString("{\"ctsProfileMatch\":false}".getBytes(StandardCharsets.UTF_8));
        TaskCompletionSource<SafetyNetApi.AttestationResponse> request = SafetyNetClient.getLastRequest();
        // Only a pending request is answered; if it already has a result, this does nothing.
        if (!request.getTask().isComplete()) {
            request.setResult(new SafetyNetApi.AttestationResponse("h." + payload + ".s"));
        }
    }

    /** How many times the root warning was shown. */
    private static long rootWarnings() {
        // Counts every dialog shown since the test began whose message mentions "modified", so
        // repeated warnings add up.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> {
            TextView message = dialog.findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains("modified");
        }).count();
    }

    /** The next screen the list asked for. */
    private static Intent next(Activity list) {
        // Each call takes the next recorded start, so successive calls see successive screens;
        // null means the tap started nothing.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The user's tap; the screen's click debouncer is let run before the next one. */
    private static void click(View view) {
        view.performClick();
        // Running the looper's queue lets posted work, such as the click debouncer, finish before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's tap on the row that shows the text (scrolled into view). */
    private static void tap(Activity list, String text) {
        RecyclerView rows = list.findViewById(R.id.licence_recycler_view);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Only bound rows have views, so each position is scrolled to and the looper idled
            // before searching.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches substrings regardless of case, so the exact-text and
            // visibility check below picks the right view.
            rows.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                    // Climbs from the text to the first ancestor with a click listener, which is
                    // the view the user's tap reaches.
                    while (!view.hasOnClickListeners()) {
                        view = (View) view.getParent();
                    }
                    click(view);
                    return;
                }
            }
        }
        // Reached only when no visible view on any row has exactly this text.
        throw new AssertionError("no row shows " + text);
    }

    /** Waits for the app's work, its delayed steps running on the device's clock as time passes. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in real time: each round advances 100 ms of device time and sleeps 20 ms
        // so background threads such as network calls can progress; after 20 s without success the
        // test fails.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
        }
    }

    /** What the list shows, top to bottom, as the user scrolls through it. */
    private static List<String> allTexts(Activity list) {
        RecyclerView rows = list.findViewById(R.id.licence_recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (String text : Screens.texts(list)) {
                // Keeps the first-seen order and lists each text once, even if several rows or
                // screens show it.
                if (!texts.contains(text)) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    /** The app starts in a new process: its hourly maintenance throttle, kept for the process, starts again. */
    private static void newProcess() throws Exception {
        // The field is static, so it is set with a null instance; 0 makes the next list start run
        // the maintenance check.
        java.lang.reflect.Field last = CredentialListActivity.class.getDeclaredField("lastMaintenanceCheck");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** The finger's part of pull-to-refresh: the layout reports the pull to the listener the screen set. */
    private static void pull(Activity list) throws Exception {
        SwipeRefreshLayout layout = list.findViewById(R.id.swipe_refresh_layout);
        // The screen's listener is read from the layout's private field and called directly, so
        // this needs the screen to have set one.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The device's SyncManager part: binds the app's sync adapter service and runs one sync for the account. */
    private static void sync() throws Exception {
        // Finds the app's own service for the sync adapter action, just as the system would.
        Intent intent = new Intent("android.content.SyncAdapter").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        // Robolectric builds and creates the service so it can be bound in-process.
        Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(intent));
        // Uses the first account of the app's type, so a user must already be signed in.
        Account account = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("au.gov.sa.my")[0];
        CountDownLatch finished = new CountDownLatch(1);
        // The caller is the system's sync manager.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // onFinished counts the latch down, and the wait below polls it while advancing the
        // looper.
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        }, "au.gov.sa.my.provider", account, new Bundle());
        waitFor(() -> finished.getCount() == 0);
    }

    /** Another device of the user renames an added registration on the server. */
    private static void renameVehicle(String plate, String nickname) throws Exception {
        // The JSON is built by concatenation, so the nickname must not contain quotes; the call
        // runs as jane and must return 200.
        assertEquals(200, Api.call("jane", "PUT", "vehicles/" + plate, "{\"nickname\":\"" + nickname + "\"}").status);
    }
}
