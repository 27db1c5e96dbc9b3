package au.gov.sa.my.pin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.Screens;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.SetPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ProbeI5Test {
    @Test
    public void probe() throws Exception {
        DigitalPassApplication app = DigitalPassApplication.from(RuntimeEnvironment.getApplication());
        app.getAppComponent().getSessionService().loadDatabaseKey();
        Activity a = Screens.start(SetPinActivity.createIntent(app, new Intent(app, CredentialListActivity.class)));
        System.out.println("PROBE texts " + Screens.texts(a));
        Pin.type(a, "2580");
        System.out.println("PROBE texts " + Screens.texts(a));
        Pin.type(a, "2580");
        System.out.println("PROBE finishing " + a.isFinishing() + " hasPin " + app.getAppComponent().getCacheManager().hasPin());
        System.out.println("PROBE texts " + Screens.texts(a));
    }
}
