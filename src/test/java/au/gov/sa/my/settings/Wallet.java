/*
 * Gives settings tests the signed-in credential list: SignIn drives the app as jane until a
 * CredentialListActivity shows, then open waits for the first sync before returning.
 */
package au.gov.sa.my.settings;

import android.app.Activity;
import android.preference.PreferenceManager;

import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.CredentialListActivity;

import org.robolectric.RuntimeEnvironment;

/** Jane's wallet as the app opens it: signed in from the launcher, a PIN set, the credential list synced. */
public final class Wallet {

    private Wallet() {
    }

    /** Signs jane in, sets a PIN and returns the credential list once its first sync with the server is done. */
    public static Activity open() throws Exception {
        Activity list = SignIn.until(SignIn.as("jane"), CredentialListActivity.class::isInstance);
        // An absent firstLoadComplete reads as false, so the wait holds until the app stores true.
        Screens.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("firstLoadComplete", false));
        return list;
    }

}
