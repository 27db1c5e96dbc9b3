/*
 * Exercises the credential screen against the test server. It covers the overview with a PDF417
 * barcode of a one-time code that the overview renews, the details tab, the large barcode and
 * photo overlays, deleting, and a scanned credential shown read-only. Several tests build the
 * presenters as the app's dependency graph does and give them recording views, to check what the
 * screen hides, such as which error a failed delete reports. Barcodes are read back from the shown
 * bitmaps with a PDF417 reader and checked at the server. The main looper is advanced by hand so
 * timers and animations run.
 */
package au.gov.sa.my.credential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.Api;
import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.BarcodeGenerator;
import au.gov.sa.my.connectivity.CredentialStatusFormatterFactory;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.network.api.CredentialApi;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.ScannerActivity;
import au.gov.sa.my.ui.activities.ViewCredentialActivity;
import au.gov.sa.my.ui.contracts.ActionView;
import au.gov.sa.my.ui.contracts.BitmapView;
import au.gov.sa.my.ui.contracts.CredentialView;
import au.gov.sa.my.ui.presenters.BarcodePresenter;
import au.gov.sa.my.ui.presenters.BarcodePresenterFactory;
import au.gov.sa.my.ui.presenters.BarcodePresenterMembersInjector;
import au.gov.sa.my.ui.fragments.CredentialOverviewFragment;
import au.gov.sa.my.ui.presenters.CredentialPresenter;
import au.gov.sa.my.ui.presenters.ViewCredentialPresenter;
import au.gov.sa.my.ui.presenters.CredentialPresenterFactory;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;

import dagger.internal.MembersInjectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(AppTestRunner.class)
public class ViewCredentialTest {

    @Test
    public void opensWithItsDetailsAndABarcodeOfTheServersOtaThatChangesOnRefresh() throws Exception {
        // Goes the whole way from sign-in, PIN and auto-add to the list, rather than seeding the
        // account directly.
        Activity view = open(signedInToTheList(), "Driver's Licence");

        assertEquals("Class C", ((TextView) view.findViewById(R.id.txt_title)).getText().toString());
        List<String> texts = Screens.texts(view);
        assertTrue(texts.toString(), texts.contains("Date of birth") && texts.contains("Demerit points"));
        String first = barcodeText(view);

        // The overview asks the server for a new OTA every 45 s; the code it showed on opening still validates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        Screens.waitFor(() -> !first.equals(tryBarcodeText(view)));
        String current = barcodeText(view);
        // The reply body goes along as the failure message, so a refusal shows the server's
        // reason.
        Api shownOnOpening = Api.validate("alex", first);
        assertEquals(shownOnOpening.body, 200, shownOnOpening.status);

        // The large barcode, opened, gets a code of its own; the overview's stays valid for another user's scan.
        doubleTap(view.findViewById(R.id.barcodeView));
        ImageView large = waitForShown(view, R.id.large_barcode_fragment_barcode);
        // The overlay slides in, so frames are drawn until a barcode can be read from it.
        waitWhileAnimating(view, () -> decode(large) != null);
        assertEquals(200, Api.validate("alex", current).status);
    }

    @Test
    public void theDetailsTabColoursDemeritPointsAndOpensItsLinks() throws Exception {
        Activity view = openFromList("Driver's Licence");
        ((TabLayout) view.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView details = waitForShown(view, R.id.credential_details_list);

        TextView points = row(details, "Demerit points").findViewById(R.id.txt_content);
        assertEquals("0", points.getText().toString());
        // A demerit count of 0 is shown in the demeritGood colour.
        assertEquals(ContextCompat.getColor(view, R.color.demeritGood), points.getCurrentTextColor());
        row(details, "Licence classes").performClick();
        // The link row starts an ACTION_VIEW intent for its address rather than one of the app's
        // screens.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.portal.example/help/licence-classes", opened.getDataString());
    }

    @Test
    public void tappingTheBarcodeOpensItLargeWithACurrentOta() throws Exception {
        Activity view = openFromList("Driver's Licence");
        // Waits until the overview's barcode is shown before the double tap.
        barcodeText(view);

        doubleTap(view.findViewById(R.id.barcodeView));
        ImageView large = waitForShown(view, R.id.large_barcode_fragment_barcode);
        String[] text = new String[1];
        // The lambda writes the decoded text into a one-slot array, since it cannot assign a
        // local, and the wait ends once a text is read.
        waitWhileAnimating(view, () -> (text[0] = decode(large)) != null);
        assertEquals(200, Api.validate("alex", text[0]).status);

        clickClose(view, R.id.large_barcode_fragment_toolbar);
        // Closing slides the overlay out, and the barcode view is gone once the animation ends.
        waitWhileAnimating(view, () -> view.findViewById(R.id.large_barcode_fragment_barcode) == null);
    }

    @Test
    public void tappingThePhotoOpensItLarge() throws Exception {
        Activity view = openFromList("Driver's Licence");

        doubleTap(view.findViewById(R.id.img_photo));
        waitForShown(view, R.id.large_photo_fragment_photo_holder);

        clickClose(view, R.id.large_photo_fragment_toolbar);
        waitWhileAnimating(view, () -> view.findViewById(R.id.large_photo_fragment_photo_holder) == null);
    }

    @Test
    public void deleteAfterConfirmingRemovesItOnTheServerAndFromTheList() throws Exception {
        Activity view = openFromList("Boat Licence");
        try {
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            // The menu is filled after the screen opens, so the test waits for the delete item.
            Screens.waitFor(() -> toolbar.getMenu().findItem(R.id.action_delete) != null);
            toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Screens.waitFor(view::isFinishing);
            // A 404 for the credential shows it was deleted at the server, not only from the app's
            // list.
            assertEquals(404, Api.call("jane", "GET", "credentials/BL-200001", null).status);
            Activity list = Screens.follow(view);
            assertEquals(CredentialListActivity.class, list.getClass());
            Screens.waitFor(() -> Screens.texts(list).contains("Driver's Licence"));
            assertFalse(Screens.texts(list).contains("Boat Licence"));
        } finally {
            // The server is shared by the tests: put the licence back in jane's wallet.
            Api.call("jane", "POST", "credentials", "{\"type\":\"BL\",\"number\":\"B200001\"}");
        }
    }

    @Test
    public void aScannedCredentialShowsReadOnlyWithScanAgain() throws Exception {
        signIn();
        // Runs the validation the scanner makes before the screen is opened with SCANNED_EXTRA.
        scan("DL-100001");
        Activity view = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ViewCredentialActivity.class)
                .putExtra(ViewCredentialActivity.SCANNED_EXTRA, true));

        assertEquals("Class C", ((TextView) view.findViewById(R.id.txt_title)).getText().toString());
        // A scanned credential gets no delete action, and the validation countdown is shown
        // instead.
        assertNull(((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete));
        assertTrue(view.findViewById(R.id.validation_timeout_progress).isShown());
        view.findViewById(R.id.scan_again_button).performClick();
        assertEquals(ScannerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedDeleteTellsOfNoInternetOnlyWhenOffline() throws Exception {
        signIn();
        Credential licence = fetch("DL-100001");
        // A server that can't be reached: nothing listens on this port.
        int port;
        // Port 0 lets the system pick a free port; closing the socket at once leaves nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        CredentialRepository unreachable = new CredentialRepository(new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + port + "/app/").addConverterFactory(GsonConverterFactory.create())
                .build().create(CredentialApi.class));
        // Built by hand around the unreachable repository, so every delete fails to reach a
        // server.
        ViewCredentialPresenter presenter = new ViewCredentialPresenter(unreachable, null,
                new AccountChecker(RuntimeEnvironment.getApplication()), null);
        List<String> calls = new ArrayList<>();
        // The recording view says yes to the delete confirmation at once and notes each error it
        // is shown.
        presenter.setValue(recorder(calls));
        // onSuccess hands the presenter the credential that requestDeletion then tries to delete.
        presenter.onSuccess(licence);

        presenter.requestDeletion();
        Screens.waitFor(() -> calls.contains("showServerError") || calls.contains("showNoInternetError"));
        // While online, failing to reach the server must be reported as a server error.
        assertFalse("online, yet told of no internet", calls.contains("showNoInternetError"));

        calls.clear();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device offline for the second try.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        presenter.requestDeletion();
        Screens.waitFor(() -> calls.contains("showServerError") || calls.contains("showNoInternetError"));
        assertTrue("offline, yet not told of it", calls.contains("showNoInternetError"));
    }

    @Test
    public void aBarcodeIsStillMadeAfterACredentialThatGetsNone() throws Exception {
        signIn();
        Bitmap[] shown = new Bitmap[1];
        BarcodePresenter barcodes = largeBarcode(shown);

        // A scanned licence and an expired one get no barcode; the active one shown next does.
        barcodes.setCredential(scan("DL-100001"));
        barcodes.setCredential(fetch("BL-200001"));
        barcodes.setCredential(fetch("DL-100001"));
        // The wait ends only once the last, active licence has its image, so the two credentials
        // before it must not stop it.
        Screens.waitFor(() -> shown[0] != null);
    }

    @Test
    public void theOverviewsNameIsFilledAgainWhenItsViewIsMadeAnew() throws Exception {
        Activity view = openFromList("Driver's Licence");
        FragmentManager pages = ((FragmentActivity) view).getSupportFragmentManager();
        Fragment overview = pages.getFragments().stream().filter(CredentialOverviewFragment.class::isInstance).findFirst().get();
        // The name is filled once the overview's credential arrives, so the test waits for it
        // first.
        Screens.waitFor(() -> "Driver's Licence".equals(name(overview)));

        // The pager drops the page's view and makes it again, as it does for a page out of reach.
        pages.beginTransaction().detach(overview).commitNow();
        // commitNow runs both transactions straight away, so the view is already remade when the
        // name is read.
        pages.beginTransaction().attach(overview).commitNow();
        assertEquals("Driver's Licence", name(overview));
    }

    @Test
    public void aCredentialSetWhileTheLastOnesBarcodeIsMadeKeepsItsOwnState() throws Exception {
        signIn();
        List<CredentialPresenter.CredentialViewModel> shown = new ArrayList<>();
        CredentialPresenter presenter = overview(shown);
        Credential active = fetch("DL-100001");
        Credential expired = fetch("BL-200001");

        // The active licence's barcode is still being made when the expired licence is set.
        presenter.setCredential(active);
        presenter.setCredential(expired);
        // Barcodes are made in turn: one asked for now is done after the active licence's.
        Bitmap[] later = new Bitmap[1];
        // Its result arriving means the active licence's barcode has been made as well, with no
        // fixed sleep.
        new BarcodeGenerator().generate("later", into(later));
        Screens.waitFor(() -> later[0] != null);
        CredentialPresenter.CredentialViewModel last = shown.get(shown.size() - 1);
        // The last model shown must be the expired licence's, with display state 3 and no barcode;
        // the active licence's barcode, made later, must not have replaced it.
        assertEquals(3, last.displayState());
        assertNull(last.barcode());
    }

    @Test
    public void aStoredCredentialWithoutACodeGetsItsLargeBarcodeByTheServersCopy() throws Exception {
        signIn();
        Bitmap[] shown = new Bitmap[1];
        BarcodePresenter barcodes = largeBarcode(shown);
        // Fetching first gives the device a copy of the credential for stored() to read.
        fetch("DL-100001");

        barcodes.setCredential(stored("DL-100001"));
        Screens.waitFor(() -> shown[0] != null);
    }

    @Test
    public void aStoredCredentialWithoutACodeGetsItsOverviewBarcodeByTheServersCopy() throws Exception {
        signIn();
        List<CredentialPresenter.CredentialViewModel> shown = new ArrayList<>();
        CredentialPresenter presenter = overview(shown);
        fetch("DL-100001");

        presenter.setCredential(stored("DL-100001"));
        // The overview's barcode needs a one-time code, which is asked for explicitly here.
        presenter.requestOta();
        Screens.waitFor(() -> shown.get(shown.size() - 1).barcode() != null);
    }

    // region helpers

    /** The large barcode's presenter as the app builds it, with a view that keeps the image shown. */
    private static BarcodePresenter largeBarcode(Bitmap[] shown) {
        ActivityComponent graph = DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getUserComponent();
        // Dagger's generated factory, given method references as providers, so each repository
        // comes from the user's component.
        BarcodePresenter barcodes = BarcodePresenterFactory.create(
                BarcodePresenterMembersInjector.create(graph::getCredentialRepository), graph::getValidationRepository).get();
        // Only the image is kept; loading and colour changes are ignored.
        barcodes.setValue(new BitmapView() {
            @Override public void showImage(Bitmap image) { shown[0] = image; }
            @Override public void setLoading(boolean loading) { }
            @Override public void setColour(int colour) { }
        });
        return barcodes;
    }

    /** The overview's presenter as the app builds it, with a view that keeps each model shown. */
    private static CredentialPresenter overview(List<CredentialPresenter.CredentialViewModel> shown) {
        ActivityComponent graph = DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getUserComponent();
        // No members are injected; the repositories and the status formatter come through the
        // factory, and the formatter is built on the application.
        CredentialPresenter presenter = CredentialPresenterFactory.create(MembersInjectors.noOp(),
                graph::getValidationRepository, graph::getCredentialRepository,
                CredentialStatusFormatterFactory.create(RuntimeEnvironment::getApplication)).get();
        presenter.setValue(new ActionView() {
            @Override public void playValidation() { }
            // Every model is kept in order, so the last one is what the screen would show now.
            @Override public void updateViewModel(CredentialPresenter.CredentialViewModel model) { shown.add(model); }
            @Override public void openUrl(String url) { }
            @Override public void dismiss() { }
        });
        return presenter;
    }

    /** The credential as the app keeps it on the device (without a code). */
    private static Credential stored(String id) {
        Credential[] credential = new Credential[1];
        // The slot is read straight after the call, so this needs getCredential to answer before
        // it returns.
        DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getUserComponent().getCredentialRepository()
                .getCredential(id, into(credential));
        // The stored copy has no subtitle, which is the case these tests are about.
        assertNull(credential[0].getSubtitle());
        return credential[0];
    }

    /** The name the overview page shows. */
    private static String name(Fragment overview) {
        // getView is null while the fragment is detached, so this is only called while the
        // fragment is attached.
        return ((TextView) overview.getView().findViewById(R.id.txt_name)).getText().toString();
    }

    /** Signs jane in: the account with her access token, as the sign-in leaves it. */
    private static void signIn() {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("jane.citizen@example.com", "au.gov.sa.my");
        Bundle data = new Bundle();
        data.putString("email", account.name);
        // The email also goes into the account's user data, alongside the account name.
        accounts.addAccountExplicitly(account, null, data);
        // Only the access token is stored, and the server issues it for the user directly,
        // skipping the sign-in screens.
        accounts.setAuthToken(account, "id", AppTestRunner.server().issueAccessToken("jane"));
        // The account service tells the app of the new account.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs jane in from the app's start, sets the PIN and follows the screens (auto-add) to the list. */
    private static Activity signedInToTheList() throws Exception {
        // A one-slot array, so the polling lambda can move on to each next screen.
        Activity[] screen = {SignIn.as("jane")};
        TextView pin = screen[0].findViewById(R.id.txt_pin);
        for (char digit : "25802580".toCharArray()) {
            // The digit key codes run in order, so KEYCODE_0 plus the digit is that digit's key:
            // '5' gives KEYCODE_5.
            pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
            // Each key is followed by 300 ms of main-looper time, so the work a key posts runs
            // before the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        Screens.waitFor(() -> {
            // Each poll moves the clock on so the following screens can start, then follows
            // whichever screen started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                screen[0] = Screens.follow(screen[0]);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return screen[0] instanceof CredentialListActivity;
        });
        return screen[0];
    }

    /** Signs jane in, opens the list and taps the credential with the given name. */
    private static Activity openFromList(String name) throws Exception {
        signIn();
        return open(Screens.start(new Intent(RuntimeEnvironment.getApplication(), CredentialListActivity.class)), name);
    }

    /** Taps the credential with the given name in the list. */
    private static Activity open(Activity list, String name) throws Exception {
        RecyclerView rows = list.findViewById(R.id.licence_recycler_view);
        View[] row = new View[1];
        // The user scrolls down to it.
        Screens.waitFor(() -> {
            row[0] = find(rows, name);
            // Not found with more below: scroll half a screen down. Not found at the bottom: jump
            // back to the top, so rows still being bound are met on a later pass.
            if (row[0] == null && rows.canScrollVertically(1)) {
                rows.scrollBy(0, rows.getHeight() / 2);
            } else if (row[0] == null) {
                rows.scrollToPosition(0);
            }
            return row[0] != null;
        });
        View card = row[0];
        // The click goes to the text's ancestor with id item_background, so the text must sit
        // inside such a view.
        while (card.getId() != R.id.item_background) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity view = Screens.follow(list);
        assertEquals(ViewCredentialActivity.class, view.getClass());
        return view;
    }

    /** The credential as the app's repository fetches it from the server. */
    private static Credential fetch(String id) throws InterruptedException {
        Credential[] credential = new Credential[1];
        DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getUserComponent().getCredentialRepository()
                .refreshCredential(id, into(credential));
        Screens.waitFor(() -> credential[0] != null);
        return credential[0];
    }

    /** Jane shows her credential; the scanner's check of its barcode at the server, as ScannerActivity makes it. */
    private static Credential scan(String id) throws Exception {
        // The user's one-time code is issued at the server, as the wallet would ask for it.
        Api shown = Api.call("jane", "PUT", "credentials/" + id + "/ota", "{}");
        assertEquals(shown.body, 200, shown.status);
        // Reads the ota field of the JSON reply, which is the text the barcode holds.
        String barcode = new com.google.gson.JsonParser().parse(shown.body).getAsJsonObject().get("ota").getAsString();
        Credential[] checked = new Credential[1];
        DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getUserComponent().getValidationRepository()
                .validateBarcode(barcode, into(checked));
        Screens.waitFor(() -> checked[0] != null);
        return checked[0];
    }

    /** A callback that keeps the value it gets in slot[0] and fails the test on an error. */
    private static <T> Callback<T> into(T[] slot) {
        return new Callback<T>() {
            @Override public void onSuccess(T value) { slot[0] = value; }
            // An error becomes an AssertionError instead of leaving the slot empty.
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        };
    }

    private static CredentialView recorder(List<String> calls) {
        return new CredentialView() {
            @Override public void updateCredential(Credential credential) { }
            // Says yes to the delete confirmation at once, so requestDeletion goes on without a
            // dialog.
            @Override public void showDeleteConfirmation(DeleteCallback callback) { callback.onResponse(true); }
            @Override public void onRefreshError(Throwable error) { }
            @Override public void showValidationTimeout(boolean show) { }
            @Override public void setMenuEnabled(boolean enabled) { }
            @Override public void startValidationTimeout(int timeoutSeconds) { }
            @Override public void showRemovingProgress() { }
            @Override public void hideRemovingProgress() { }
            // Only the two errors and goBack are recorded; every other call does nothing.
            @Override public void showServerError() { calls.add("showServerError"); }
            @Override public void showNoInternetError() { calls.add("showNoInternetError"); }
            @Override public void openScanner() { }
            @Override public void goBack() { calls.add("goBack"); }
        };
    }

    private static View find(View root, String text) {
        // Depth-first search: the first shown TextView whose text equals the wanted one is
        // returned, and hidden views never match.
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown view holds the text.
        return null;
    }

    /** A finger's double tap on the middle of the view. */
    private static void doubleTap(View view) {
        // Two taps of 50 ms each, 100 ms apart, at the view's centre and starting at the current
        // uptime, form a double tap.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T extends View> T waitForShown(Activity activity, int id) throws InterruptedException {
        // Waits with frames drawn, since the view may belong to an overlay that is still sliding
        // in.
        waitWhileAnimating(activity, () -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    /** The list's row that shows the given text. */
    private static View row(RecyclerView list, String text) {
        View row = find(list, text);
        // Climbs to the RecyclerView's direct child, which is the row; the text must be shown in
        // the list, otherwise find returns null and this throws.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the close (navigation) button of an overlay's toolbar. */
    private static void clickClose(Activity activity, int toolbarId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is taken to be the toolbar's first ImageView child.
            if (toolbar.getChildAt(i) instanceof ImageView) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no close button");
    }

    /** Lets animations run (the clock moves on) until the condition holds. */
    private static void waitWhileAnimating(Activity activity, BooleanSupplier condition) throws InterruptedException {
        View window = activity.getWindow().getDecorView();
        // The canvas matches the window, so the window must already have a non-zero size, which
        // Bitmap.createBitmap requires.
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Screens.waitFor(() -> {
            // Each poll moves the main looper 100 ms on before drawing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The device draws a frame: view animations (the overlays' slides) move on as drawn.
            window.draw(screen);
            return condition.getAsBoolean();
        });
    }

    private static String barcodeText(Activity view) throws InterruptedException {
        String[] text = new String[1];
        // Polls until a barcode can be read; tryBarcodeText gives null while the view is missing
        // or hidden.
        Screens.waitFor(() -> (text[0] = tryBarcodeText(view)) != null);
        return text[0];
    }

    /** The text of the overview's barcode, read as a scanner would; null while none is shown. */
    private static String tryBarcodeText(Activity view) {
        ImageView image = view.findViewById(R.id.barcodeView);
        return image == null || !image.isShown() ? null : decode(image);
    }

    private static String decode(ImageView image) {
        // Null for any drawable that is not a bitmap, so callers keep polling.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the bitmap's ARGB pixels row by row, with the width as the stride, into the form
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new PDF417Reader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // A bitmap that cannot be read as PDF417 fails the test at once, rather than making
            // the caller poll again.
            throw new AssertionError(e);
        }
    }

    // endregion
}
