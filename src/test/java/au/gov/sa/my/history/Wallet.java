/*
 * Test helpers that drive the app to one of its settings screens and play the server-side part of
 * a licence scan. Both public openSetting methods first reach the credential list. One signs in
 * from the launcher. The other seeds the device account store and starts the list directly. Both
 * then hand off to the private overload, which opens the menu, then Settings, and clicks the entry
 * whose key matches. frames advances the main looper's clock, and scanJanesLicence asks the server
 * for a one-time code and validates it.
 */
package au.gov.sa.my.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import au.gov.sa.my.Api;
import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.CredentialListActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The user's way to the settings entries, and the other people's part on the server (scanning a licence). */
public final class Wallet {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private Wallet() {
    }

    /**
     * Signs jane in from the app's start (launcher, Log in, the PIN set), then opens the credential list's menu, its
     * Settings, and taps the settings entry with the given key; returns the screen it opens.
     */
    public static Activity openSetting(String key) throws Exception {
        // SignIn.until keeps following the screens the app opens until one is a
        // CredentialListActivity.
        return openSetting(SignIn.until(SignIn.as("jane"), CredentialListActivity.class::isInstance), key);
    }

    /**
     * With the user's account already in the device's account store (as a sign-in leaves it), starts the credential
     * list and opens the settings entry with the given key from its menu.
     */
    public static Activity openSetting(String user, String email, String key) throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // The account type must match the one the app and the other tests look accounts up by.
        Account account = new Account(email, "au.gov.sa.my");
        Bundle data = new Bundle();
        data.putString("email", email);
        accounts.addAccountExplicitly(account, null, data);
        // The access token is issued by the stub server for the given user and stored under the
        // "id" token type, so the app can call the server without a sign-in.
        accounts.setAuthToken(account, "id", AppTestRunner.server().issueAccessToken(user));
        // The account service tells the app of the new account.
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the list directly skips the launcher and PIN screens that the other overload
        // goes through.
        return openSetting(Screens.start(new Intent(RuntimeEnvironment.getApplication(), CredentialListActivity.class)), key);
    }

    private static Activity openSetting(Activity list, String key) throws Exception {
        shadowOf(list).clickMenuItem(R.id.action_settings);
        // Screens.follow moves to the screen the list's Settings item started.
        Activity settings = Screens.follow(list);
        // The entries sit in the fragment placed in the screen's content view, in its standard
        // list view.
        ListView entries = settings.getFragmentManager().findFragmentById(android.R.id.content).getView()
                .findViewById(android.R.id.list);
        // Every adapter position is checked, and each Preference whose key matches gets clicked;
        // if no key matches, nothing is clicked.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            Object item = entries.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The list's item listener receives the position; no row view is passed.
                entries.performItemClick(null, i, i);
            }
        }
        return Screens.follow(settings);
    }


    /** Lets the screen draw a few frames (layout, scroll listeners) and run what it posted. */
    public static void frames() {
        // Advancing 100 ms of looper time runs every task posted for that span, including delayed
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Jane shows her driver's licence and the validator scans it, as many times as asked. */
    static void scanJanesLicence(String validator, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // Each round asks for a fresh one-time code as jane, so every scan uses a new code.
            String ota = Api.ok("jane", "PUT", "credentials/DL-100001/ota", "{}");
            // Pulls the "ota" field out of the reply, e.g. {"ota":"abc"} gives abc; with no match
            // the whole body is passed on unchanged, and since '.' skips line breaks the reply
            // must be on one line.
            Api scan = Api.validate(validator, ota.replaceAll(".*\"ota\"\\s*:\\s*\"([^\"]+)\".*", "$1"));
            // The scan's body is the failure message, so a refused scan shows why.
            assertEquals(scan.body, 200, scan.status);
        }
    }
}
