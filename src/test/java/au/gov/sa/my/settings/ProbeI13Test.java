package au.gov.sa.my.settings;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.EditText;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class ProbeI13Test {

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("jane.citizen@example.com", "au.gov.sa.my");
        android.os.Bundle data = new android.os.Bundle(); data.putString("email", "jane.citizen@example.com"); data.putString("displayName", "Jane Citizen");
        am.addAccountExplicitly(account, null, data);
        am.setAuthToken(account, "id", AppTestRunner.server().issueAccessToken("jane"));
        am.setAuthToken(account, "refresh", "x");
        am.setUserData(account, "email", "jane.citizen@example.com");
        am.setUserData(account, "displayName", "Jane Citizen");
        for (Class<?> c : new Class<?>[]{au.gov.sa.my.ui.activities.SettingsActivity.class, au.gov.sa.my.ui.activities.SettingsAboutActivity.class,
                au.gov.sa.my.ui.activities.SettingsNotificationActivity.class, au.gov.sa.my.ui.activities.LocalNotificationsSettingsActivity.class,
                au.gov.sa.my.ui.activities.AcknowledgementsActivity.class}) {
            try {
                ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c.asSubclass(Activity.class)).setup();
                Screens.waitFor(() -> true);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                System.out.println("I13 " + c.getSimpleName() + ": " + Screens.texts(ctl.get()));
                ctl.pause().stop().destroy();
                System.out.println("I13 closed " + c.getSimpleName());
            } catch (Throwable e) {
                System.out.println("I13 FAIL " + c.getSimpleName());
                e.printStackTrace(System.out);
            }
        }
    }
}
