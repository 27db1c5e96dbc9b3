/*
 * Tests the set-PIN screen reached right after sign-in. A PIN is kept only when the second entry
 * matches the first; then the screen finishes and starts the screen it was asked to lead to.
 */
package au.gov.sa.my.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.ui.activities.SetPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SetPinTest {

    private final PinManager pins =
            DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getCacheManager();

    @Test
    public void thePinEnteredTwiceIsKeptAndTheNextScreenOpens() throws Exception {
        Activity setPin = SignIn.as("jane");
        assertEquals(SetPinActivity.class, setPin.getClass());
        // The set-PIN screen is started with the next screen in its "target_intent" extra, and the
        // test later compares that with the screen actually started.
        Intent target = setPin.getIntent().getParcelableExtra("target_intent");

        Pin.type(setPin, "2580");
        // After the first entry the caption asks for the PIN again, which shows the entry was
        // taken as the first of two.
        assertEquals(setPin.getString(R.string.pin_caption_enter_again), Pin.caption(setPin));
        Pin.type(setPin, "2580");

        assertTrue(setPin.isFinishing());
        assertEquals(target.getComponent().getClassName(), Screens.follow(setPin).getClass().getName());
        assertTrue(pins.checkPin("2580"));
    }

    @Test
    public void aSecondPinThatDiffersShowsTheErrorAndTheUserStartsAgain() throws Exception {
        Activity setPin = SignIn.as("jane");

        Pin.type(setPin, "2580");
        Pin.type(setPin, "2581");

        assertEquals(setPin.getString(R.string.pin_caption_incorrect), Pin.caption(setPin));
        // A mismatch keeps the screen open and stores nothing, so hasPin stays false until a
        // matching pair is typed.
        assertFalse(setPin.isFinishing());
        assertFalse(pins.hasPin());

        // The user starts again from the first entry.
        Pin.type(setPin, "1111");
        Pin.type(setPin, "1111");
        assertTrue(setPin.isFinishing());
        assertTrue(pins.checkPin("1111"));
    }
}
