/*
 * Drives the feedback screen end to end against the shared test server and checks what it stores
 * for each send. Every test opens the screen through `openFeedback`, fills the form, presses the
 * send menu item and then reads the newest entry from the server's feedback list. That entry is
 * found by the list size taken before sending. The attestation tests answer the app's pending
 * SafetyNet request before sending, so the reply is already in place when the form goes out.
 */
package au.gov.sa.my.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.EditText;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.history.Wallet;
import au.gov.sa.my.ui.activities.FeedbackActivity;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackWithAMessageAndLogsReachesTheServerWithEachPart() throws Exception {
        Activity feedback = openFeedback(true);
        // The size taken before sending is the index the new entry gets, so `get(before)` picks
        // this send even when earlier tests left feedback on the shared server.
        int before = AppTestRunner.server().getFeedback().size();
        ((EditText) feedback.findViewById(R.id.txt_feedback)).setText("The barcode is hard to read");
        ((CheckBox) feedback.findViewById(R.id.chk_include_logs)).setChecked(true);
        shadowOf(feedback).clickMenuItem(R.id.item_send);

        // The screen finishes only after the server has accepted the send, so waiting for it keeps
        // the later checks from running too early.
        Screens.waitFor(feedback::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        Map<String, String> parts = AppTestRunner.server().getFeedback().get(before);
        assertEquals("jane.citizen@example.com", parts.get("email"));
        assertEquals("The barcode is hard to read", parts.get("message"));
        // The log files FileLoggingTree wrote while the app ran.
        assertTrue(parts.get("logs").matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} [VDIWEA]/.*"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, parts.get("device"));
        assertEquals(Build.VERSION.RELEASE, parts.get("osVersion"));
        assertEquals("1.7.3(42)", parts.get("appVersion"));
        assertEquals("en-AU", parts.get("locale"));
        // The attestation has not answered, so the flag is left out.
        assertFalse(parts.containsKey("tampered"));
    }

    @Test
    public void aDeviceThatFailedAttestationIsReportedAsTampered() throws Exception {
        // The device's Play services answer the app's attestation request: the profile does not match.
        assertEquals("true", tamperedSentAfterAttestation("{\"ctsProfileMatch\":false}"));
    }

    @Test
    public void aPassingReplyThatTheAttestationServiceDidNotSignIsReportedAsTampered() throws Exception {
        // The payload passes the profile check, yet it still comes back flagged, because the reply
        // carries no valid signature.
        assertEquals("true", tamperedSentAfterAttestation("{\"ctsProfileMatch\":true}"));
    }

    @Test
    public void anEmptyMessageWithoutLogsIsRefused() throws Exception {
        Activity feedback = openFeedback(true);
        int before = AppTestRunner.server().getFeedback().size();
        // Nothing is typed and no logs are ticked, so the send is refused locally and never
        // reaches the server.
        shadowOf(feedback).clickMenuItem(R.id.item_send);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Feedback Required"));
        // The condition is already true, so this call only gives queued work its pass before the
        // checks that the form stayed open and that no entry arrived.
        Screens.waitFor(() -> true);
        assertFalse(feedback.isFinishing());
        assertEquals(before, AppTestRunner.server().getFeedback().size());
    }

    @Test
    public void aServerErrorShowsItsMessageAndKeepsTheForm() throws Exception {
        Activity feedback = openFeedback(false);
        ((EditText) feedback.findViewById(R.id.txt_feedback)).setText("Hello");
        // The server is shared by all tests, so taking it offline sits in try/finally and is
        // always undone even when a wait fails.
        AppTestRunner.server().setOffline(true);
        try {
            shadowOf(feedback).clickMenuItem(R.id.item_send);
            String title = feedback.getString(R.string.feedback_server_error_title);
            // The latest dialog can be null or a different dialog at first, so each part is
            // checked in turn until the server-error title shows.
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
            assertFalse(feedback.isFinishing());
        } finally {
            AppTestRunner.server().setOffline(false);
        }
    }

    /** Jane signs in from the app's start (or, where the start is not the point, has her account in the store). */
    /** Answers the app's attestation request with an unsigned reply of this payload, sends feedback, and gives its "tampered" flag. */
    private static String tamperedSentAfterAttestation(String payloadJson) throws Exception {
        Activity feedback = openFeedback(false);
        // The payload is base64url-encoded and placed as the middle of three dot-separated parts,
        // where the app reads the reply's payload.
        String payload = Base64.getUrlEncoder().encodeToString(payloadJson.getBytes());
        // Answering the request the screen made on opening must come before the send, or the flag
        // would be left out as in the first test.
        SafetyNetClient.getLastRequest().setResult(new SafetyNetApi.AttestationResponse("h." + payload + ".s"));
        Screens.waitFor(() -> true);
        int before = AppTestRunner.server().getFeedback().size();
        ((CheckBox) feedback.findViewById(R.id.chk_include_logs)).setChecked(true);
        shadowOf(feedback).clickMenuItem(R.id.item_send);

        Screens.waitFor(feedback::isFinishing);
        return AppTestRunner.server().getFeedback().get(before).get("tampered");
    }

    private static Activity openFeedback(boolean fromTheStart) throws Exception {
        // With `true` the user signs in from the app's start; otherwise the named account is
        // already in the store.
        Activity feedback = fromTheStart ? Wallet.openSetting("pref_feedback")
                : Wallet.openSetting("jane", "jane.citizen@example.com", "pref_feedback");
        assertEquals(FeedbackActivity.class, feedback.getClass());
        return feedback;
    }
}
