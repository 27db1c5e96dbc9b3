package au.gov.sa.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
}
