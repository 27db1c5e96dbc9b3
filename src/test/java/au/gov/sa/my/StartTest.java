package au.gov.sa.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import au.gov.sa.my.ui.activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheIntroScreenWithItsLogInButton() throws Exception {
        Activity activity = Screens.launch();
        assertEquals(IntroActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void anotherAppsAccountAddedBeforeSignInLeavesTheIntroScreenShown() throws Exception {
        Activity activity = Screens.launch();

        AccountManager.get(activity).addAccountExplicitly(new Account("someone@example.com", "com.example.mail"), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(IntroActivity.class, Screens.follow(activity).getClass());
    }
}
