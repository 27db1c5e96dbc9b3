package au.gov.sa.my.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.SetPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SignInTest {

    @Test
    public void logInEndsWithTheAccountItsTokensAndThePinSetUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        Activity next = SignIn.as("jane");

        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account[] mine = accounts.getAccountsByType("au.gov.sa.my");
        assertEquals(1, mine.length);
        assertEquals("jane.citizen@example.com", mine[0].name);
        assertNotNull(accounts.peekAuthToken(mine[0], "id"));
        assertNotNull(accounts.peekAuthToken(mine[0], "refresh"));
        assertEquals(SetPinActivity.class, next.getClass());
    }
}
