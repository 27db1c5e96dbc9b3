package au.gov.sa.my.pin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.Screens;
import au.gov.sa.my.ui.activities.CredentialListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(AppTestRunner.class)
public class ProbeI5Test {
    static Activity fakeSignIn() throws Exception {
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        Account acc = new Account("jane.citizen@example.com", "au.gov.sa.my");
        Bundle b = new Bundle();
        am.addAccountExplicitly(acc, null, null);
        am.setUserData(acc, "email", "jane.citizen@example.com");
        am.setUserData(acc, "displayName", "Jane Citizen");
        am.setAuthToken(acc, "id", AppTestRunner.server().issueAccessToken("jane"));
        am.setAuthToken(acc, "refresh", "r");
        Pin.idle(10);
        Activity a = Screens.launch();
        return Pin.until(a, au.gov.sa.my.ui.activities.SetPinActivity.class);
    }

    @Test
    public void probeUnlock() throws Exception {
        Activity setPin = fakeSignIn();
        Pin.type(setPin, Pin.PIN);
        Pin.type(setPin, Pin.PIN);
        Activity list = Pin.until(setPin, CredentialListActivity.class);
        System.out.println("PROBE list " + Screens.texts(list));
        Activity pinScreen = Pin.open(list, Pin.PROTECTED);
        System.out.println("PROBE pin " + pinScreen + Screens.texts(pinScreen));
        Pin.type(pinScreen, "1111");
        Pin.type(pinScreen, "2222");
        Pin.type(pinScreen, "3333");
        Pin.idle(500);
        Activity intro = Pin.until(pinScreen, au.gov.sa.my.ui.activities.IntroActivity.class);
        System.out.println("PROBE intro " + intro + " dialog " + ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void probeFinger() throws Exception {
        ShadowFingerprintManager sensor = Pin.sensor();
        Activity setPin = fakeSignIn();
        Pin.type(setPin, Pin.PIN);
        Pin.type(setPin, Pin.PIN);
        sensor.authenticationSucceeds();
        Activity pinScreen = Pin.open(Pin.until(setPin, CredentialListActivity.class), Pin.PROTECTED);
        Pin.idle(500);
        sensor.authenticationSucceeds();
        Pin.idle(500);
        System.out.println("PROBE finger " + Screens.follow(pinScreen));
    }
}
