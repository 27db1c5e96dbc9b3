/*
 * Tests opening a protected credential from the list. Its row leads to a PIN screen, and only the
 * right PIN or a matching fingerprint moves on to the credential's view. Wrong PINs are counted,
 * and the third one signs the user out, removes the account and returns to the intro screen with a
 * message.
 */
package au.gov.sa.my.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.EnterCredentialPinActivity;
import au.gov.sa.my.ui.activities.IntroActivity;
import au.gov.sa.my.ui.activities.ViewCredentialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(AppTestRunner.class)
public class UnlockTest {

    @Test
    public void thePinUnlocksAProtectedCredentialAndAWrongOneIsRefused() throws Exception {
        Activity pinScreen = Pin.open(Pin.signedInToTheList(), Pin.PROTECTED);
        assertEquals(EnterCredentialPinActivity.class, pinScreen.getClass());

        // Two wrong PINs, one short of the limit that the last test reaches.
        Pin.type(pinScreen, "1111");
        Pin.type(pinScreen, "2222");
        assertEquals(pinScreen.getString(R.string.pin_caption_incorrect), Pin.caption(pinScreen));
        // peekNextStartedActivity returns null, showing the wrong PINs started no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        Pin.type(pinScreen, Pin.PIN);
        Activity credential = Screens.follow(pinScreen);
        assertEquals(ViewCredentialActivity.class, credential.getClass());
        // The view is opened for the locked credential's id from the seed data.
        assertEquals("SEC-400001", credential.getIntent().getStringExtra(ViewCredentialActivity.CREDENTIAL_ID_EXTRA));
        // The right PIN clears the wrong tries: the next wrong one is not the third.
        assertEquals(0, DigitalPassApplication.from(credential).getAppComponent().getStorage().getIncorrectCount());
    }

    @Test
    public void aMatchingFingerprintUnlocksWhereItIsEnabled() throws Exception {
        ShadowFingerprintManager sensor = Pin.sensor();
        Activity setPin = Pin.signInAndSetThePin();
        // With the PIN set, the app offers fingerprint unlock; the enrolled finger touches the sensor.
        sensor.authenticationSucceeds();
        // The touch just before this answered the fingerprint offer shown after the PIN was set,
        // so the protected credential's PIN screen also accepts a finger.
        Activity pinScreen = Pin.open(Pin.until(setPin, CredentialListActivity.class), Pin.PROTECTED);

        // Waits out the delay before the PIN screen listens for a finger.
        Pin.idle(500);
        // A non-matching finger leaves the PIN screen in place.
        sensor.authenticationFails();
        Pin.idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        sensor.authenticationSucceeds();
        Pin.idle(500);

        assertEquals(ViewCredentialActivity.class, Screens.follow(pinScreen).getClass());
    }

    @Test
    public void threeWrongPinsSignOutWithTheAutoLogoutMessage() throws Exception {
        Activity pinScreen = Pin.open(Pin.signedInToTheList(), Pin.PROTECTED);

        Pin.type(pinScreen, "1111");
        Pin.type(pinScreen, "2222");
        Pin.type(pinScreen, "3333");

        Activity intro = Pin.until(pinScreen, IntroActivity.class);
        // No account of the app's type remains after the sign-out.
        assertEquals(0, AccountManager.get(intro).getAccountsByType("au.gov.sa.my").length);
        // The intro screen shows the auto-logout text as a dialog, with its body in the standard
        // message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(intro.getString(R.string.intro_auto_logout_message_body),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
