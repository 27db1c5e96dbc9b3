/*
 * Drives the PIN screens for the pin package's tests. type sends digit key events to the PIN
 * field, idle advances the main looper's clock so posted animations and delays run, and sensor
 * sets up Robolectric's fingerprint shadow. The navigation helpers chain together:
 * signInAndSetThePin types the PIN twice, until follows started activities to a wanted screen, and
 * open and settings reach a credential or Settings from the list. tap and the private find locate
 * views by their visible text.
 */
package au.gov.sa.my.pin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.CredentialListActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

/** The user's and the device's parts on the PIN screens: typing digits, touching the fingerprint sensor. */
final class Pin {

    static final String PIN = "2580";
    /** Jane's locked credential in the server's seed data. */
    static final String PROTECTED = "Security Agent Licence";

    private Pin() {
    }

    /** Types the digits into the PIN field as the keyboard does, and lets the dots' animations run to their end. */
    static void type(Activity screen, String digits) {
        TextView field = screen.findViewById(R.id.txt_pin);
        for (char digit : digits.toCharArray()) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so a digit's offset from '0' picks its code:
            // '5' gives KEYCODE_0 + 5, which is KEYCODE_5. Any other character gives an unrelated
            // key code, so only digits belong in the string.
            int code = KeyEvent.KEYCODE_0 + (digit - '0');
            // A down event followed by an up event makes one key press, as a keyboard sends it.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            // Idling after every digit, rather than once at the end, lets each key's delayed work
            // run before the next key arrives.
            idle(300);
        }
    }

    static String caption(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_enter_pin_caption)).getText().toString();
    }

    /** Lets the app's delayed work (animations, the fingerprint dialog's delay) run. */
    static void idle(long millis) {
        // Time is simulated: idleFor moves the paused main looper's clock forward and runs every
        // task due by then, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The device's fingerprint sensor, with hardware present and one finger enrolled. */
    static ShadowFingerprintManager sensor() {
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        // With hardware reported and one finger enrolled, the device appears able to do
        // fingerprint unlock. The same shadow is returned so a test can later decide whether a
        // touch matches.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** Signs jane in from the app's start and sets the PIN twice; returns the PIN screen. */
    static Activity signInAndSetThePin() throws Exception {
        Activity screen = SignIn.as("jane");
        // The first entry and then the confirmation. The set-PIN screen itself is returned, and
        // callers follow it onward.
        type(screen, PIN);
        type(screen, PIN);
        return screen;
    }

    /** Signs jane in, sets the PIN, and follows the screens to the credential list. */
    static Activity signedInToTheList() throws Exception {
        return until(signInAndSetThePin(), CredentialListActivity.class);
    }

    /** Follows the screens the app opens until one of the given type shows. */
    static Activity until(Activity screen, Class<? extends Activity> wanted) throws Exception {
        // A one-element array, so the lambda can replace the current screen on each poll.
        Activity[] current = {screen};
        Screens.waitFor(() -> {
            try {
                // Each poll moves to the screen the current one has started, so a chain of several
                // screens is walked across successive polls.
                current[0] = Screens.follow(current[0]);
            } catch (ClassNotFoundException e) {
                // The lambda can't throw a checked exception, so the exception is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            return wanted.isInstance(current[0]);
        });
        return current[0];
    }

    /** Taps a credential's row in the list, once the list shows it, and returns the screen it opens. */
    static Activity open(Activity list, String name) throws Exception {
        RecyclerView rows = list.findViewById(R.id.licence_recycler_view);
        View[] found = {null};
        // RecyclerView creates views only for rows near the visible area, so each position is
        // scrolled to and laid out before searching. The loop stops at the first match.
        Screens.waitFor(() -> {
            // The user scrolls down the list to the credential.
            for (int i = 0; found[0] == null && i < rows.getAdapter().getItemCount(); i++) {
                rows.scrollToPosition(i);
                idle(50);
                found[0] = find(rows, name);
            }
            return found[0] != null;
        });
        View row = found[0];
        // The match is the text view itself, while the click listener sits on an ancestor, the
        // row. The walk goes up until it reaches a view that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return Screens.follow(list);
    }

    /** Opens Settings from the credential list's menu. */
    static Activity settings(Activity list) throws Exception {
        shadowOf(list).clickMenuItem(R.id.action_settings);
        Activity settings = Screens.follow(list);
        // Gives the settings fragment time to build its list before rows are searched.
        idle(100);
        return settings;
    }

    /** Taps the settings row with the given title. */
    static void tap(Activity settings, int title) {
        View row = find(settings.getWindow().getDecorView(), settings.getString(title));
        // Climbs to the ListView's direct child, because performItemClick takes that item view and
        // its position, as the list would on a tap.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView rows = (ListView) row.getParent();
        int position = rows.getPositionForView(row);
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        idle(100);
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so styled text still matches a plain String. The
        // search is depth-first in child order and returns the first match, or null when the tree
        // has none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
