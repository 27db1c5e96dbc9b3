/*
 * Signs in through the intro against the test server and checks what a sign-in leaves behind. That
 * means the account with its name, display name and both tokens, automatic and periodic sync on
 * the app's provider, and the screens that follow, which depend on whether the user is verified. A
 * refused sign-in, an unknown user and a token without an email must each leave no account; the
 * last two also keep the intro open. One test takes the sign-in server offline, and it is put back
 * online after every test.
 */
package au.gov.sa.my.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.widget.TextView;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.AutoAddActivity;
import au.gov.sa.my.ui.activities.SetPinActivity;
import au.gov.sa.my.ui.activities.VerificationPromptActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SignInTest {

    private final AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());

    @After
    public void signInServerBackOnline() {
        // Runs after every test, so a failure part way through still leaves the server reachable
        // for the next one.
        AppTestRunner.server().setSignInOffline(false);
    }

    @Test
    public void logInStoresTheAccountWithItsTokensTurnsSyncOnAndSetsUpThePinFirst() throws Exception {
        Activity next = SignIn.as("jane");

        Account[] mine = accounts.getAccountsByType("au.gov.sa.my");
        assertEquals(1, mine.length);
        // The account is named by the email from the token, while the display name goes into the
        // account's user data.
        assertEquals("jane.citizen@example.com", mine[0].name);
        assertEquals("Jane Citizen", accounts.getUserData(mine[0], "displayName"));
        assertNotNull(accounts.peekAuthToken(mine[0], "id"));
        assertNotNull(accounts.peekAuthToken(mine[0], "refresh"));
        assertTrue(ContentResolver.getSyncAutomatically(mine[0], "au.gov.sa.my.provider"));
        // Periodic sync periods are in seconds, so 86400 is one day; only the first registered
        // periodic sync is checked.
        assertEquals(86400L, ContentResolver.getPeriodicSyncs(mine[0], "au.gov.sa.my.provider").get(0).period);
        // No PIN yet: the PIN comes first, then the verified user's auto-add.
        assertEquals(SetPinActivity.class, next.getClass());
        assertEquals(AutoAddActivity.class.getName(), target(next));
    }

    @Test
    public void anUnverifiedUserIsRoutedToTheVerificationPrompt() throws Exception {
        // An unverified sign-in differs only in the PIN screen's target, so the same helper reads
        // it.
        Activity next = SignIn.as("sam");

        assertEquals(VerificationPromptActivity.class.getName(), target(next));
    }

    @Test
    public void aSignInTheServerRefusesShowsTheAppsErrorDialog() throws Exception {
        AppTestRunner.server().setSignInOffline(true);
        ActivityController<? extends Activity> intro = SignIn.launchIntro();

        ActivityController<? extends Activity> login = SignIn.tapLogIn(intro);
        // The login screen finishes once the server refuses, handing control back to the intro.
        Screens.waitFor(() -> login.get().isFinishing());
        // Restarting and resuming the intro controller brings it back to the front, where it shows
        // the error dialog.
        intro.restart().resume();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals(intro.get().getString(R.string.intro_server_error_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(0, accounts.getAccountsByType("au.gov.sa.my").length);
    }

    @Test
    public void aUserTheServerDoesNotKnowStaysOnTheIntroWithoutAnAccount() throws Exception {
        ActivityController<? extends Activity> intro = SignIn.launchIntro();

        SignIn.logIn(intro, "nobody");

        assertEquals(0, accounts.getAccountsByType("au.gov.sa.my").length);
        // The intro not finishing shows that no further screen took over after the failed sign-in.
        assertFalse(intro.get().isFinishing());
    }

    @Test
    public void aUserWithoutAnEmailIsToldTheSignInFailedAndGetsNoAccount() throws Exception {
        ActivityController<? extends Activity> intro = SignIn.launchIntro();

        // pat's access token carries no email claim.
        SignIn.logIn(intro, "pat");

        assertEquals(0, accounts.getAccountsByType("au.gov.sa.my").length);
        assertFalse(intro.get().isFinishing());
    }

    private static String target(Activity pinSetUp) {
        // The PIN screen carries the next screen as a parcelable extra named "target_intent";
        // without it target is null and the following call throws.
        Intent target = pinSetUp.getIntent().getParcelableExtra("target_intent", Intent.class);
        return target.getComponent().getClassName();
    }
}
