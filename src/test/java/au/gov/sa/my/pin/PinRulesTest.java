/*
 * Tests PinManager on its own, through the application's dependency component. One case sets and
 * checks a PIN; the other counts PIN requests up and down and watches the verified flag.
 */
package au.gov.sa.my.pin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.di.AppComponent;
import au.gov.sa.my.play.PinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** PinManager's rules, through the app's own graph (PinManager, EncryptionManager, the preference store). */
@RunWith(AppTestRunner.class)
public class PinRulesTest {

    /**
     * Fetched from the test application's component for each test instance.
     */
    private final AppComponent app = DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();
    private final PinManager pins = app.getCacheManager();

    @Test
    public void thePinIsKeptEncryptedAndOnlyTheSamePinVerifies() throws Exception {
        // As after sign-in: the database key is made first, and the PIN is encrypted under the same keystore key.
        app.getEncryptionManager().loadDatabaseKey();
        pins.setPin("1234");

        assertTrue(pins.hasPin());
        // The stored value is read straight from storage, so the check sees exactly what is kept
        // on the device.
        assertFalse(app.getStorage().getPin().contains("1234"));
        // The same digits in another order are refused and leave the verified flag off.
        assertFalse(pins.checkPin("1243"));
        assertFalse(pins.isPinVerified());
        assertTrue(pins.checkPin("1234"));
        assertTrue(pins.isPinVerified());
    }

    @Test
    public void theUnlockLastsUntilTheLastScreenThatNeedsThePinStops() {
        pins.setPinVerified(true);
        pins.incrementPinRequest();
        pins.incrementPinRequest();

        // After two requests, closing one leaves one open, so the unlock holds. Closing the second
        // brings the count to zero and clears it.
        pins.decrementPinRequest();
        assertTrue(pins.isPinVerified());
        pins.decrementPinRequest();
        assertFalse(pins.isPinVerified());
    }
}
