/*
 * Checks the access-history screen's two tabs, its CSV export, clearing and its error states
 * against the shared test server. Tests first seed the server, removing the user's existing
 * validations and recording scans of Jane's licence by a chosen validator. They then open History
 * through Settings and wait for each tab's `ListView` to fill. The helpers find a tab's list
 * inside the `ViewPager` and judge loading by whether the tab's loading bar is still visible.
 * Whenever a test takes the server offline, it restores it in a finally block so later tests see
 * it online.
 */
package au.gov.sa.my.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.gov.sa.my.Api;
import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.ui.activities.AccessHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AccessHistoryTest {

    @Test
    public void yourHistoryListsTheScansOfTheUsersLicenceByPage() throws Exception {
        // Clearing Jane's history first makes the row counts exact: 25 scans give 1 month header
        // plus 20 entries on the first page, and 1 header plus 25 entries once the second page
        // arrives.
        Api.ok("jane", "DELETE", "validations", null);
        Wallet.scanJanesLicence("alex", 25);
        Activity history = openHistory();

        ListView yours = tab(history, 0);
        // The first page: a month header and 20 entries; the second comes when the user nears the end.
        Screens.waitFor(() -> yours.getCount() == 21);
        // The user's finger drags the list towards its end.
        Screens.waitFor(() -> {
            // Each pass scrolls by a full list height until the second page has loaded; a single
            // scroll may fall short of the point that triggers loading.
            yours.scrollListBy(yours.getHeight());
            Wallet.frames();
            return yours.getCount() == 26;
        });
        assertEquals("This Month", ((TextView) yours.getAdapter().getView(0, null, yours).findViewById(R.id.txt_title)).getText());
        View entry = yours.getAdapter().getView(1, null, yours);
        assertEquals("Alex Officer", ((TextView) entry.findViewById(R.id.txt_validator_name)).getText());
        assertEquals("Driver's Licence", ((TextView) entry.findViewById(R.id.txt_credential_type)).getText());
        // None of them is a scan jane made.
        ListView requests = tab(history, 1);
        // The count is read only after loading ends, since an empty list also matches a tab that
        // has not yet loaded.
        Screens.waitFor(() -> loaded(requests));
        assertEquals(0, requests.getCount());
    }

    @Test
    public void requestsListsTheScansTheUserMadeWithTheHoldersName() throws Exception {
        Api.ok("alex", "DELETE", "validations", null);
        Wallet.scanJanesLicence("alex", 2);
        Activity history = openHistory("alex", "alex.officer@example.com");

        ListView requests = tab(history, 1);
        // Two scans give 3 rows: one month header and two entries.
        Screens.waitFor(() -> requests.getCount() == 3);
        View entry = requests.getAdapter().getView(1, null, requests);
        // On this tab the holder's name is shown in the field that holds the validator's name on
        // the other tab.
        assertEquals("Jane Citizen", ((TextView) entry.findViewById(R.id.txt_validator_name)).getText());
        Screens.waitFor(() -> loaded(tab(history, 0)));
        // Alex has only made scans, so Alex's own history is empty.
        assertEquals(0, tab(history, 0).getCount());
    }

    @Test
    public void anUnverifiedUserIsToldToVerify() throws Exception {
        Activity history = openHistory("sam", "sam.sample@example.com");
        String title = history.getString(R.string.access_history_not_verified_error_title);
        // The dialog's title view is read from the AppCompat alert layout; the latest dialog may
        // be null until the screen has asked the server.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && title.equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()));
    }

    @Test
    public void exportSharesTheHistoryAsAFile() throws Exception {
        Api.ok("jane", "DELETE", "validations", null);
        Wallet.scanJanesLicence("alex", 1);
        // A validator whose name holds a comma.
        Wallet.scanJanesLicence("pat", 1);
        Activity history = openHistory();

        shadowOf(history).clickMenuItem(R.id.item_export);
        // A one-element array lets the lambda store the started intent, since it cannot assign to
        // a local variable.
        Intent[] chooser = new Intent[1];
        Screens.waitFor(() -> (chooser[0] = shadowOf(history).getNextStartedActivity()) != null);
        // The started activity is a chooser; the actual share intent travels inside it as
        // `EXTRA_INTENT`.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("au.gov.sa.my.fileprovider", file.getAuthority());
        // The receiving app sees the file through the app's FileProvider.
        File csv = new File(history.getFilesDir(), "export/validation-log.csv");
        // Querying through the content resolver checks that the provider reports the same name and
        // size as the file written under `export`.
        try (Cursor shared = history.getContentResolver().query(file, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(csv.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(csv.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals("Credential Name,Holder Name,Validator Name,Validated At", lines.get(0));
        // The header plus one line per scan gives 3 lines; Pat's name contains a comma, so it is
        // quoted.
        assertEquals(3, lines.size());
        assertTrue(lines.get(1), lines.get(1).startsWith("Driver's Licence,Jane Citizen,\"Pat Smith, Jr\","));
        assertTrue(lines.get(2).startsWith("Driver's Licence,Jane Citizen,Alex Officer,"));
    }

    @Test
    public void clearEmptiesTheHistoryOnTheServerAndInTheList() throws Exception {
        // History is not cleared beforehand here, so the test waits only for at least one row.
        Wallet.scanJanesLicence("alex", 1);
        Activity history = openHistory();
        ListView yours = tab(history, 0);
        Screens.waitFor(() -> yours.getCount() > 0);

        shadowOf(history).clickMenuItem(R.id.menu_clear);
        Screens.waitFor(() -> { Wallet.frames(); return loaded(yours) && yours.getCount() == 0; });
        // The server itself must also return an empty list, not just the on-screen list.
        assertEquals("[]", Api.ok("jane", "GET", "validations", null).trim());
    }

    @Test
    public void aPageThatFailsShowsTheErrorAndRetryLoadsTheListAgainUnderItsMonth() throws Exception {
        Api.ok("jane", "DELETE", "validations", null);
        Wallet.scanJanesLicence("alex", 25);
        Activity history = openHistory("jane", "jane.citizen@example.com");
        ListView yours = tab(history, 0);
        // The list's parent holds the tab's error, retry and loading views, which the later
        // lookups use.
        View tab = (View) yours.getParent();
        Screens.waitFor(() -> yours.getCount() == 21);

        // Going offline after the first page makes the next page request fail while the user
        // scrolls.
        AppTestRunner.server().setOffline(true);
        try {
            Screens.waitFor(() -> {
                yours.scrollListBy(yours.getHeight());
                Wallet.frames();
                return tab.findViewById(R.id.access_history_error).isShown();
            });
            assertEquals(history.getString(R.string.access_history_server_error_message),
                    ((TextView) tab.findViewById(R.id.access_history_error_message)).getText().toString());
        } finally {
            AppTestRunner.server().setOffline(false);
        }
        // Retry is pressed only after the server is back online, so the reload succeeds.
        tab.findViewById(R.id.access_history_retry).performClick();
        Screens.waitFor(() -> loaded(yours) && yours.getCount() > 0);
        // One month: the first row is its header and every other row an entry.
        int entries = 0;
        for (int i = 0; i < yours.getCount(); i++) {
            // Rows whose view type matches row 0, the month header, count as headers; every other
            // row counts as an entry.
            entries += yours.getAdapter().getItemViewType(i) == yours.getAdapter().getItemViewType(0) ? 0 : 1;
        }
        // All 25 scans fall in one month, so exactly one header means retry did not add a second
        // header for the same month.
        assertEquals(yours.getCount() - 1, entries);
        assertEquals("This Month", ((TextView) yours.getAdapter().getView(0, null, yours).findViewById(R.id.txt_title)).getText());
    }

    @Test
    public void withoutInternetTheTabsSayso() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection; taking the server offline
        // as well keeps any request from succeeding anyway.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppTestRunner.server().setOffline(true);
        try {
            Activity history = openHistory("jane", "jane.citizen@example.com");
            String message = history.getString(R.string.access_history_no_internet_error_message);
            Screens.waitFor(() -> Screens.texts(history).contains(message));
        } finally {
            AppTestRunner.server().setOffline(false);
        }
    }

    /** Jane signs in from the app's start and opens Settings, then History. */
    private static Activity openHistory() throws Exception {
        return checked(Wallet.openSetting("pref_history"));
    }

    /** The user's account is in the device's account store; the list's Settings, then History. */
    private static Activity openHistory(String user, String email) throws Exception {
        return checked(Wallet.openSetting(user, email, "pref_history"));
    }

    private static Activity checked(Activity history) {
        assertEquals(AccessHistoryActivity.class, history.getClass());
        return history;
    }

    /** The tab's page is in (its loading bar is gone). */
    private static boolean loaded(ListView tab) {
        // A loading bar that is hidden or gone counts as loaded, so a tab with an empty result
        // still counts as loaded.
        return ((View) tab.getParent()).findViewById(R.id.access_history_loading).getVisibility() != View.VISIBLE;
    }

    /** The list of the tab at the position (0 "Your History", 1 "Requests"). */
    private static ListView tab(Activity history, int position) {
        ViewPager pager = history.findViewById(R.id.view_pager);
        // The list is looked up inside the fragment's view, so the fragment must already have its
        // view when this is called.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.access_history_list);
    }
}
