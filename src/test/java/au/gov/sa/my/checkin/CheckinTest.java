/*
 * Walks the venue check-in flow through real screens. A link or a scanned QR code opens the
 * details screen, the mobile number is confirmed with the SMS code the test server records, and
 * the confirm screen sends the check-in for the server to keep. The helpers act as the user and
 * the device: openLink resolves a link as the system would, scan feeds the camera a frame showing
 * the code, and each step follows the next started activity. A remembered session skips details
 * and SMS on later check-ins. Each test uses its own plan id, so searching the shared server's
 * check-ins cannot match another test's.
 */
package au.gov.sa.my.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.ui.activities.CheckinConfirmedActivity;
import au.gov.sa.my.ui.activities.CheckinDetailsActivity;
import au.gov.sa.my.ui.activities.ConfirmCheckinDetailsActivity;
import au.gov.sa.my.ui.activities.ConfirmNumberActivity;
import au.gov.sa.my.ui.activities.QrScannerActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/** Venue check-in from a link and from a scanned QR code, with the mobile number verified by SMS code. */
@RunWith(AppTestRunner.class)
public class CheckinTest {

    /**
     * Builds the link a venue's QR code holds; only the plan id varies, and the venue name and
     * address stay the same.
     */
    private static String venue(String planId) {
        return "https://www.portal.example/app/checkin?planId=" + planId
                + "&businessName=Corner%20Cafe&businessAddress=1%20King%20William%20St";
    }

    @Test
    public void aCheckinLinkLeadsThroughDetailsCodeAndConfirmToTheConfirmedScreen() throws Exception {
        Activity confirmed = checkInThrough(openLink(venue("i11-link")), "0412 345 601", false);
        assertTrue(Screens.texts(confirmed).containsAll(Arrays.asList("Corner Cafe", "Ann Lee")));
        // The server holds the number in international form, with 61 in place of the leading 0.
        assertTrue(held("i11-link", "61412345601"));
        // Not remembered: the session ended with the flow, so the next link asks for the details again.
        assertEquals(CheckinDetailsActivity.class, openLink(venue("i11-link")).getClass());
    }

    @Test
    public void aScannedVenueCodeLeadsThroughDetailsCodeAndConfirmToTheConfirmedScreen() throws Exception {
        Activity confirmed = checkInThrough(scan(openScanner(), venue("i11-scan")), "0412 345 602", false);
        assertEquals(CheckinConfirmedActivity.class, confirmed.getClass());
        assertTrue(held("i11-scan", "61412345602"));
    }

    @Test
    public void aWrongSmsCodeShowsItsError() throws Exception {
        Activity number = enterDetails(openLink(venue("i11-wrong")), "0412 345 603", false);
        String code = AppTestRunner.server().getSmsCode("61412345603");
        // Picks a code certain to differ from the one sent: "111111" when the server's is
        // "000000", otherwise "000000".
        enterCode(number, code.equals("000000") ? "111111" : "000000");
        assertEquals("The verification code is incorrect", dialogMessage());
        // After the error the app stays on the number screen, so the user can try again.
        assertEquals(ConfirmNumberActivity.class, Screens.follow(number).getClass());
    }

    @Test
    public void aRememberedSessionSendsTheNextScanStraightToConfirmAndKeepsTheLastCheckin() throws Exception {
        // One intro is kept, so both scans start from the same screen, as a user coming back to it
        // would.
        Activity intro = Screens.launch();
        checkInThrough(scan(openScanner(intro), venue("i11-first")), "0412 345 604", true);

        // With the session remembered, the second scan goes straight to confirm, without the
        // details or an SMS code.
        Activity confirm = scan(openScanner(intro), venue("i11-second"));
        assertEquals(ConfirmCheckinDetailsActivity.class, confirm.getClass());
        assertTrue(Screens.texts(confirm).containsAll(Arrays.asList("Ann Lee", "61412345604")));

        // The scanner's "previous" button shows the last check-in again.
        Activity previous = openScanner(intro);
        previous.findViewById(R.id.btn_previous).performClick();
        assertTrue(Screens.texts(Screens.follow(previous)).containsAll(Arrays.asList("Corner Cafe", "Ann Lee")));
    }

    @Test
    public void aRefusedCheckinAndNoInternetShowTheirMessages() throws Exception {
        Screens.launch();
        // A session the app holds but the server no longer accepts (its signature is not the server's).
        String payload = "{\"sub\":\"61412345605\",\"typ\":\"Checkin\",\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // JWT parts are base64url without padding; the header and signature parts here are fixed
        // texts.
        String token = "eyJhbGciOiJIUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".c2lnbmF0dXJl";
        DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getCheckinManager()
                .saveSession("Ann", "Lee", token);

        Activity confirm = openLink(venue("i11-refused"));
        // Sending the check-in reaches the server, whose refusal is shown as the unauthorized
        // message.
        confirm.findViewById(R.id.btn_next).performClick();
        Screens.waitFor(() -> dialogMessage() != null);
        assertEquals(confirm.getString(R.string.checkin_confirm_unauthorized_error), dialogMessage());

        ConnectivityManager connectivity = (ConnectivityManager) confirm.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app reports no internet; the message is already showing after
        // the click, so no wait is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        confirm.findViewById(R.id.btn_next).performClick();
        assertEquals(confirm.getString(R.string.dialog_message_no_internet), dialogMessage());
    }

    @Test
    public void theKeptDetailsArePrefilledAndOnlyAnotherNumberNeedsAnSmsCode() throws Exception {
        checkInThrough(openLink(venue("i11-keep")), "0412 345 606", true);
        Activity confirm = openLink(venue("i11-keep"));
        // Changing the name opens the details screen, filled from the kept session.
        confirm.findViewById(R.id.txt_change_name).performClick();
        Activity details = Screens.follow(confirm);
        assertEquals("Ann", ((EditText) details.findViewById(R.id.txt_first_name)).getText().toString());
        assertEquals("Lee", ((EditText) details.findViewById(R.id.txt_last_name)).getText().toString());
        details.findViewById(R.id.btn_next).performClick();
        // The number is unchanged, so Next returns straight to confirm without an SMS code.
        confirm = Screens.follow(details);
        assertEquals(ConfirmCheckinDetailsActivity.class, confirm.getClass());

        confirm.findViewById(R.id.txt_change_number).performClick();
        // A new number leads to the number screen again, which enterDetails asserts.
        enterDetails(Screens.follow(confirm), "0412 345 607", true);
    }

    // --- the user's and the device's part ---

    /** Opens the link as the browser would: the system resolves it to the app's screen. */
    private static Activity openLink(String url) throws Exception {
        // An implicit view intent limited to the app's package, as a browser would send for the
        // link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Made explicit with the activity the package manager chose; resolveActivity returns null
        // when nothing handles the link, so the link must match one the app declares.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The resolved activity hands on to another screen, so the started one is followed to
        // reach the screen the user sees.
        return Screens.follow(Screens.start(intent));
    }

    private static Activity openScanner() throws Exception {
        return openScanner(Screens.launch());
    }

    /** The intro screen's Check in button, with the camera permission granted. */
    private static Activity openScanner(Activity intro) throws Exception {
        // Granted before the tap, so the scanner opens without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        intro.findViewById(R.id.btn_checkin).performClick();
        Activity scanner = Screens.follow(intro);
        assertEquals(QrScannerActivity.class, scanner.getClass());
        return scanner;
    }

    /** The camera hands the preview a frame (NV21, the camera's preview size) showing the QR code. */
    private static Activity scan(Activity scanner, String text) throws Exception {
        Object fragment = ((QrScannerActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
        // The fragment's camera field is read by reflection, to learn the preview size and to
        // deliver a frame to its preview callback.
        Camera camera = ReflectionHelpers.getField(fragment, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A 300 by 300 QR code, placed in the middle of the frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // resolution, hence width × height × 3 / 2 bytes; 128 leaves the chroma neutral.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The offsets centre the code: with a 640 by 480 preview, for example, it covers x
                // 170 to 469 and y 90 to 389.
                int cx = x - (size.width - 300) / 2, cy = y - (size.height - 300) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
                // Only the luma plane is written: dark modules get 0 and every other pixel gets
                // 255.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The callback gets the frame as a camera would deliver it, so the app's own decoder has
        // to read the code.
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding and the screen change finish later, so the test waits for a started activity
        // before following it.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Screens.follow(scanner);
    }

    private static Activity enterDetails(Activity details, String mobile, boolean remember) throws Exception {
        assertEquals(CheckinDetailsActivity.class, details.getClass());
        ((EditText) details.findViewById(R.id.txt_first_name)).setText("Ann");
        ((EditText) details.findViewById(R.id.txt_last_name)).setText("Lee");
        ((EditText) details.findViewById(R.id.txt_phone_number)).setText(mobile);
        ((CheckBox) details.findViewById(R.id.chk_remember_details)).setChecked(remember);
        details.findViewById(R.id.btn_next).performClick();
        Activity number = Screens.follow(details);
        assertEquals(ConfirmNumberActivity.class, number.getClass());
        // The test waits until the number screen shows its confirm-number text before a code is
        // entered.
        Screens.waitFor(() -> number.findViewById(R.id.txt_confirm_number).isShown());
        return number;
    }

    private static void enterCode(Activity number, String code) throws Exception {
        ((EditText) number.findViewById(R.id.txt_code)).setText(code);
        number.findViewById(R.id.btn_next).performClick();
        // Either the next screen or an error dialog ends the wait, so the same helper serves right
        // and wrong codes.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || dialogMessage() != null);
    }

    /** Details, the SMS code the server sent, then Next on the confirm screen; returns the confirmed screen. */
    private static Activity checkInThrough(Activity details, String mobile, boolean remember) throws Exception {
        Activity number = enterDetails(details, mobile, remember);
        // The server records codes by international number: "0412 345 601" loses its spaces, then
        // its leading 0, and gains 61, giving "61412345601".
        enterCode(number, AppTestRunner.server().getSmsCode("61" + mobile.replace(" ", "").substring(1)));
        Activity confirm = Screens.follow(number);
        assertEquals(ConfirmCheckinDetailsActivity.class, confirm.getClass());
        confirm.findViewById(R.id.btn_next).performClick();
        // Sending the check-in is asynchronous, so the test waits for the confirmed screen to be
        // started.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity confirmed = Screens.follow(confirm);
        assertEquals(CheckinConfirmedActivity.class, confirmed.getClass());
        return confirmed;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null while no dialog is showing or the dialog has no message view, so waits can poll it.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.txt_message);
        return message == null ? null : message.getText().toString();
    }

    private static boolean held(String planId, String subject) {
        // The server's check-ins are turned into text and searched for both the plan id field and
        // the subject field.
        String held = AppTestRunner.server().getCheckins().toString();
        return held.contains("\"planId\":\"" + planId + "\"") && held.contains("\"subject\":\"" + subject + "\"");
    }
}
