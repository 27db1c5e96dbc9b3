package au.gov.sa.my.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.SetPinActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jane's wallet as the app opens it: signed in from the launcher, a PIN set, the credential list synced. */
public final class Wallet {

    private Wallet() {
    }

    /** Signs jane in, sets the PIN 1234 and returns the credential list once its first sync with the server is done. */
    public static Activity open() throws Exception {
        Activity pin = Screens.until(SignIn.as("jane"), SetPinActivity.class);
        for (int round = 0; round < 2; round++) {
            ((EditText) pin.findViewById(R.id.txt_pin)).append("1234");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Activity list = Screens.until(pin, CredentialListActivity.class);
        Screens.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("firstLoadComplete", false));
        return list;
    }

}
