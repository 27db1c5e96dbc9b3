/*
 * Tests the two PIN rows in Settings, reached from the credential list after sign-in. Changing the
 * PIN goes through an unlock screen that asks for the current PIN before the set-PIN screen opens.
 * The fingerprint switch is checked after a failed touch and then a matching one, against both the
 * switch's state and the stored flag.
 */
package au.gov.sa.my.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.di.AppComponent;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.SetPinActivity;
import au.gov.sa.my.ui.activities.UnlockSetPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(AppTestRunner.class)
public class SettingsPinTest {

    private final AppComponent app = DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();

    @Test
    public void changingThePinAsksForTheCurrentOneFirst() throws Exception {
        Activity settings = Pin.settings(Pin.signedInToTheList());
        Pin.tap(settings, R.string.pref_set_pin_title);
        // Tapping the row starts the unlock screen, not the set-PIN screen directly.
        Activity unlock = Screens.follow(settings);
        assertEquals(UnlockSetPinActivity.class, unlock.getClass());

        Pin.type(unlock, Pin.PIN);
        Activity setPin = Screens.follow(unlock);
        assertEquals(SetPinActivity.class, setPin.getClass());
        Pin.type(setPin, "1470");
        Pin.type(setPin, "1470");

        assertTrue(setPin.isFinishing());
        assertTrue(app.getCacheManager().checkPin("1470"));
    }

    @Test
    public void theFingerprintSwitchTurnsOnOnlyAfterAMatchingFinger() throws Exception {
        // The sensor is prepared before sign-in, so the app finds fingerprint hardware from the
        // start.
        ShadowFingerprintManager sensor = Pin.sensor();
        Activity setPin = Pin.signInAndSetThePin();
        // The fingerprint offered after the PIN is declined.
        Pin.idle(100);
        // The fingerprint offer is a fragment tagged "myFragment" on the set-PIN screen; its
        // cancel button declines it, so the switch in Settings starts off.
        setPin.getFragmentManager().findFragmentByTag("myFragment").getView().findViewById(R.id.cancel_button).performClick();
        Activity settings = Pin.settings(Pin.until(setPin, CredentialListActivity.class));

        Pin.tap(settings, R.string.pref_fingerprint_title);
        sensor.authenticationFails();
        // 600 ms of looper time lets the failed result reach the settings screen before the switch
        // is read.
        Pin.idle(600);
        assertFalse(fingerprintSwitch(settings).isChecked());
        assertFalse(app.getStorage().isFingerprintEnabled());

        sensor.authenticationSucceeds();
        Pin.idle(600);
        assertTrue(fingerprintSwitch(settings).isChecked());
        assertTrue(app.getStorage().isFingerprintEnabled());
    }

    private static SwitchPreference fingerprintSwitch(Activity settings) {
        // The preference fragment fills the activity's content view, and the key
        // "pref_fingerprint" names the switch.
        return (SwitchPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("pref_fingerprint");
    }
}
