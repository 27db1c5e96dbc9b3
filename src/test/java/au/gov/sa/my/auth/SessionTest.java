/*
 * Drives the app's own API client against the shared test server to check the token lifecycle. An
 * expired or rejected access token is renewed through the refresh token and the call goes on,
 * while a refused refresh removes the account and routes to the intro. Signing out, or an
 * automatic log-out, ends the session. Tokens are read from and written to the AccountManager
 * under the "id" and "refresh" token types. Some tests change the server's access-token lifetime,
 * and it is put back after each test because later tests share the same server.
 */
package au.gov.sa.my.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.authentication.JwtUtils;
import au.gov.sa.my.di.AppComponent;
import au.gov.sa.my.network.api.UserApi;
import au.gov.sa.my.network.models.User;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.UserRepository;
import au.gov.sa.my.ui.activities.IntroActivity;
import au.gov.sa.my.ui.activities.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** Staying signed in (the access token refreshed with the refresh token) and signing out. */
@RunWith(AppTestRunner.class)
public class SessionTest {

    /**
     * The system account store where sign-in keeps the account and its tokens; the tests read and
     * tamper with them here.
     */
    private final AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
    /**
     * The app's dependency graph, used to reach the same storage, HTTP client and token provider
     * the app itself uses.
     */
    private final AppComponent app = DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();

    @After
    public void serverIssuesLiveTokensAgain() {
        // Sets the lifetime back to 300 seconds even when a test fails part way, so the next
        // test's sign-in gets tokens that are still valid.
        AppTestRunner.server().setAccessTokenLifetimeSeconds(300);
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedWithTheRefreshTokenBeforeTheCall() throws Exception {
        Account account = signInWithAnExpiredAccessToken();
        String refresh = accounts.peekAuthToken(account, "refresh");

        Object[] reply = loadUser();

        assertTrue(String.valueOf(reply[0]), reply[0] instanceof User);
        // The refresh also handed out a new refresh token, so the stored one must differ from the
        // one read before the call.
        assertNotEquals(refresh, accounts.peekAuthToken(account, "refresh"));
        // The renewed access token's expiry lies in the future, unlike the one issued at sign-in.
        assertTrue(JwtUtils.getExpiration(accounts.peekAuthToken(account, "id")).after(new Date()));
    }

    @Test
    public void aTokenTheServerTurnsAwayIsRefreshedOnceAndTheCallRetried() throws Exception {
        SignIn.as("jane");
        Account account = accounts.getAccountsByType("au.gov.sa.my")[0];
        String token = accounts.peekAuthToken(account, "id");
        // Unexpired, but no longer accepted by the server (401).
        String rejected = token.substring(0, token.lastIndexOf('.') + 1) + "x";
        accounts.setAuthToken(account, "id", rejected);

        Object[] reply = loadUser();

        assertTrue(String.valueOf(reply[0]), reply[0] instanceof User);
        // The rejected token was replaced in the store, so the retried call went out with a
        // renewed one.
        assertNotEquals(rejected, accounts.peekAuthToken(account, "id"));
    }

    @Test
    public void aRefusedRefreshRemovesTheAccountAndShowsTheIntro() throws Exception {
        signInWithAnExpiredAccessToken();
        // With the refresh token refused, the expired access token cannot be renewed.
        AppTestRunner.server().revokeRefreshTokens("jane");

        Object[] reply = loadUser();

        assertTrue(String.valueOf(reply[0]), reply[0] instanceof Throwable);
        // The failed refresh removes the account itself, not only its tokens.
        assertEquals(0, accounts.getAccountsByType("au.gov.sa.my").length);
        assertEquals(IntroActivity.class.getName(), SignIn.next().getComponent().getClassName());
    }

    @Test
    public void signingOutInSettingsEndsTheSessionAndShowsTheIntroWithTheUserDataGone() throws Exception {
        SignIn.as("jane");
        Account account = accounts.getAccountsByType("au.gov.sa.my")[0];
        String refresh = accounts.peekAuthToken(account, "refresh");
        // Waits until the user's storage exists, so the null path checked after sign-out shows it
        // was removed rather than never made.
        Screens.waitFor(() -> app.getStorage().getDatabasePath() != null);
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));

        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        Preference signOut = fragment.findPreference("pref_signout");
        // Calls the preference's click listener directly, which opens the confirmation dialog that
        // is then answered with its positive button.
        signOut.getOnPreferenceClickListener().onPreferenceClick(signOut);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(IntroActivity.class.getName(), SignIn.next().getComponent().getClassName());
        assertEquals(0, accounts.getAccountsByType("au.gov.sa.my").length);
        assertNull(app.getStorage().getDatabasePath());
        // The server ended the session: its refresh token is refused from now on.
        Screens.waitFor(() -> !AppTestRunner.server().isRefreshTokenActive(refresh));
    }

    @Test
    public void anAutomaticLogOutShowsItsMessageOnTheIntro() throws Exception {
        SignIn.as("jane");

        // As after three wrong PINs.
        DigitalPassApplication.from(RuntimeEnvironment.getApplication()).markAutoLogout();
        // Logging out after the mark makes the intro show the automatic log-out message rather
        // than a plain intro.
        app.getTokenProvider().logout();
        Activity intro = Screens.start(SignIn.next());

        assertEquals(IntroActivity.class, intro.getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(intro.getString(R.string.intro_auto_logout_message_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    private Account signInWithAnExpiredAccessToken() throws Exception {
        // A negative lifetime makes the access token issued at sign-in already expired, 60 seconds
        // in the past.
        AppTestRunner.server().setAccessTokenLifetimeSeconds(-60);
        SignIn.as("jane");
        // Put back straight after sign-in, so the token the refresh brings is live.
        AppTestRunner.server().setAccessTokenLifetimeSeconds(300);
        // Drops the screens the sign-in started, so later checks of started screens see only what
        // the test itself causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return accounts.getAccountsByType("au.gov.sa.my")[0];
    }

    /** Loads the user's profile through the app's API client; returns the User or the error. */
    private Object[] loadUser() throws InterruptedException {
        // A one-slot array lets the anonymous callback hand its result out; it stays null until
        // either method runs, which is what the wait polls for, and holds a User or a Throwable
        // afterwards.
        Object[] reply = new Object[1];
        new UserRepository(app.getHttpClient().create(UserApi.class)).loadUser(new Callback<User>() {
            @Override
            public void onSuccess(User user) {
                reply[0] = user;
            }

            @Override
            public void onError(Throwable throwable) {
                reply[0] = throwable;
            }
        });
        Screens.waitFor(() -> reply[0] != null);
        return reply;
    }
}
