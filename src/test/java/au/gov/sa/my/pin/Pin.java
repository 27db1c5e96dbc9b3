package au.gov.sa.my.pin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import au.gov.sa.my.R;

import java.time.Duration;

/** The user's part on a PIN screen: typing digits on the keyboard, reading the caption. */
final class Pin {

    private Pin() {
    }

    /** Types the digits into the PIN field as the keyboard does, and lets the dots' animations run to their end. */
    static void type(Activity screen, String digits) {
        TextView field = screen.findViewById(R.id.txt_pin);
        for (char digit : digits.toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + (digit - '0');
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    static String caption(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_enter_pin_caption)).getText().toString();
    }
}
