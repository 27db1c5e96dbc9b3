/*
 * Checks what the user meets right after launch. The intro screen shows a visible Log in button. A
 * forced-update dialog stays up after its button opens the store listing. An account of another
 * type, added while the intro screen shows, does not move the app off it. Every test starts from
 * the launcher through Screens.launch.
 */
package au.gov.sa.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import au.gov.sa.my.ui.activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheIntroScreenWithItsLogInButton() throws Exception {
        Activity activity = Screens.launch();
        assertEquals(IntroActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void aForcedUpdateDialogStaysAfterTheStoreOpens() throws Exception {
        // A server answer asked for a newer app (MinVersionInterceptor); the user then starts the app.
        DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getClockSource().forceUpdate();
        Activity intro = Screens.launch();
        // getLatestDialog is null if launch showed no dialog, and the click below then fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store intent is read from the activity's shadow and is never started, so the test
        // stays on the intro screen.
        assertEquals(AppConstants.PLAY_STORE_LISTING_URL, shadowOf(intro).getNextStartedActivity().getData());
        // It is still up when the user comes back from the store without updating.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anotherAppsAccountAddedBeforeSignInLeavesTheIntroScreenShown() throws Exception {
        Activity activity = Screens.launch();

        // The account's type is not this app's, so any routing the intro screen does on account
        // changes has to leave this one alone.
        AccountManager.get(activity).addAccountExplicitly(new Account("someone@example.com", "com.example.mail"), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // follow starts anything the intro screen queued; getting IntroActivity back means nothing
        // was opened.
        assertEquals(IntroActivity.class, Screens.follow(activity).getClass());
    }
}
