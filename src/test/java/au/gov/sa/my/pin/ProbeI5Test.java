package au.gov.sa.my.pin;

import android.app.Activity;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ProbeI5Test {
    @Test
    public void probe() throws Exception {
        Activity settings = Pin.settings(Pin.signedInToTheList());
        System.out.println("PROBE " + settings + " frag " + settings.getFragmentManager().findFragmentById(android.R.id.content) + " list " + settings.findViewById(android.R.id.list) + " texts " + Screens.texts(settings));
        Pin.idle(1000);
        android.widget.ListView lv = settings.findViewById(android.R.id.list);
        System.out.println("PROBE adapter " + lv.getAdapter() + " texts " + Screens.texts(settings));
    }
}
