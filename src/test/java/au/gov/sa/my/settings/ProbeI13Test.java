package au.gov.sa.my.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

@RunWith(AppTestRunner.class)
public class ProbeI13Test {

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        Activity a = Wallet.open();
        System.out.println("I13 list: " + a.getClass() + " " + Screens.texts(a));
        a = Screens.launch();
        System.out.println("I13 relaunch: " + a.getClass() + " " + Screens.texts(a));
        try { a = Wallet.until(a, au.gov.sa.my.ui.activities.CredentialListActivity.class); } catch (Throwable e) { e.printStackTrace(System.out); }
        System.out.println("I13 relaunch: " + a.getClass() + " " + Screens.texts(a));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm al : alarms.getScheduledAlarms()) {
            android.app.Notification n = shadowOf(al.operation).getSavedIntent().getParcelableExtra("notification");
            System.out.println("I13 alarm " + new Date(al.triggerAtTime) + " " + n.extras.get("android.title") + " / " + n.extras.get("android.text"));
        }
    }
}
