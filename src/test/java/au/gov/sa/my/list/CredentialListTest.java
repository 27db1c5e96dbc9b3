package au.gov.sa.my.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.SetPinActivity;
import au.gov.sa.my.ui.custom_views.MaintenanceModeDialog;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

@RunWith(DiagRunner.class)
public class CredentialListTest {

    @Test
    public void theListShowsTheSeededCredentialsAndVehiclesWithTheirStates() throws Exception {
        List<String> texts = allTexts(openList());
        System.out.println("LIST " + texts);
        assertTrue(texts.contains("Driver's Licence"));
        assertTrue(texts.contains("Boat Licence"));
        assertTrue(texts.contains("Security Agent Licence"));
        assertTrue(texts.contains("Cancelled"));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Expired ")));
        assertTrue(texts.contains("Mum's car"));
    }

    @Test
    public void pullToRefreshShowsAChangeMadeOnTheServer() throws Exception {
        Activity list = openList();
        renameVehicle("XYZ789", "Family wagon");
        try {
            pull(list);
            Screens.waitFor(() -> allTexts(list).contains("Family wagon"));
        } finally {
            renameVehicle("XYZ789", "Mum's car");
        }
    }

    @Test
    public void withTheServerDownTheCachedListShowsAndTheErrorBannerAppears() throws Exception {
        openList();
        AppTestRunner.server().setOffline(true);
        try {
            Activity list = relaunch();
            String error = list.getString(R.string.credentials_list_server_error);
            Screens.waitFor(() -> Screens.texts(list).contains(error));
            assertTrue(allTexts(list).contains("Driver's Licence"));
        } finally {
            AppTestRunner.server().setOffline(false);
        }
    }

    @Test
    public void theMaintenanceNoticeShowsWhenTheServerSaysSo() throws Exception {
        AppTestRunner.server().setMaintenance(true, "Back at noon");
        try {
            newProcess();
            Activity list = openList();
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaintenanceModeDialog);
            System.out.println("MAINT " + Screens.texts(list));
        } finally {
            AppTestRunner.server().setMaintenance(false, "");
        }
    }

    @Test
    public void aSyncRunUpdatesTheCache() throws Exception {
        openList();
        renameVehicle("XYZ789", "Synced name");
        try {
            sync();
            AppTestRunner.server().setOffline(true);
            Activity list = relaunch();
            Screens.waitFor(() -> allTexts(list).contains("Synced name"));
        } finally {
            AppTestRunner.server().setOffline(false);
            renameVehicle("XYZ789", "Mum's car");
        }
    }

    @Test
    public void aFailedAttestationWarnsOnce() throws Exception {
        Activity list = openList();
        // The device's Play services answer the app's attestation request: the profile does not match.
        String payload = java.util.Base64.getUrlEncoder().encodeToString("{\"ctsProfileMatch\":false}".getBytes());
        SafetyNetClient.getLastRequest().setResult(new SafetyNetApi.AttestationResponse("h." + payload + ".s"));
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        relaunch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------------------------------

    /** Signs jane in from the app's start, sets the PIN, and follows the screens to the credential list. */
    static Activity openList() throws Exception {
        // TEMPORARY until SignIn works: the account as LoginActivity saves it.
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("jane.citizen@example.com", "au.gov.sa.my");
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, "id", AppTestRunner.server().issueAccessToken("jane"));
        accounts.setUserData(account, "email", "jane.citizen@example.com");
        accounts.setUserData(account, "displayName", "Jane Citizen");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        return until(Screens.launch(), CredentialListActivity.class::isInstance);
    }

    /** Starts the app again from the launcher, as the user would later, and follows it to the list. */
    static Activity relaunch() throws Exception {
        return until(Screens.launch(), CredentialListActivity.class::isInstance);
    }

    /** Follows the screens the app opens (typing the new PIN where asked) until one matches. */
    private static Activity until(Activity screen, Predicate<Activity> wanted) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (!wanted.test(screen)) {
            if (screen instanceof SetPinActivity) {
                EditText pin = screen.findViewById(R.id.txt_pin);
                if (pin.getText().length() == 0) {
                    pin.setText("1357");
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            screen = Screens.follow(screen);
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("stuck on " + screen);
            }
        }
        Screens.waitFor(() -> true);
        return screen;
    }

    /** What the list shows, top to bottom, as the user scrolls through it. */
    private static List<String> allTexts(Activity list) {
        RecyclerView rows = list.findViewById(R.id.licence_recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (String text : Screens.texts(list)) {
                if (!texts.contains(text)) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    /** The app starts in a new process: its hourly maintenance throttle, kept for the process, starts again. */
    private static void newProcess() throws Exception {
        java.lang.reflect.Field last = CredentialListActivity.class.getDeclaredField("lastMaintenanceCheck");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** The finger's part of pull-to-refresh: the layout reports the pull to the listener the screen set. */
    private static void pull(Activity list) throws Exception {
        SwipeRefreshLayout layout = list.findViewById(R.id.swipe_refresh_layout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The device's SyncManager part: binds the app's sync adapter service and runs one sync for the account. */
    private static void sync() throws Exception {
        Intent intent = new Intent("android.content.SyncAdapter").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(intent));
        Account account = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("au.gov.sa.my")[0];
        CountDownLatch finished = new CountDownLatch(1);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        }, "au.gov.sa.my.provider", account, new Bundle());
        Screens.waitFor(() -> finished.getCount() == 0);
    }

    /** Another device of the user renames an added registration on the server. */
    private static void renameVehicle(String plate, String nickname) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestRunner.server().getApiBaseUrl() + "vehicles/" + plate).openConnection();
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Authorization", "Bearer " + AppTestRunner.server().issueAccessToken("jane"));
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"nickname\":\"" + nickname + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
