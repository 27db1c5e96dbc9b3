/*
 * Tests the scan path from the credential list, with a verified user scanning another user's
 * current code. The list's floating button opens an instructions screen, granting the camera opens
 * the scanner, and a synthetic camera frame drawn from the generated barcode is fed to the
 * scanner's preview callback. The scanner then either starts the scanned credential's view or
 * shows a dialog whose title names the case: expired, used, suspicious, invalid or not verified.
 * Codes come from the server through Api, so a test can end or use one before scanning it. The
 * helpers run in order: openList, tapScan, startScanning, then scan.
 */
package au.gov.sa.my.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import au.gov.sa.my.Api;
import au.gov.sa.my.AppConstants;
import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.connectivity.BarcodeGenerator;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.ScannerActivity;
import au.gov.sa.my.ui.activities.ScannerInstructionsActivity;
import au.gov.sa.my.ui.activities.VerificationPromptActivity;
import au.gov.sa.my.ui.activities.ViewCredentialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Base64;

/** Scanning another person's credential from the list: alex (verified) scans the barcode jane's phone shows. */
@RunWith(AppTestRunner.class)
public class ScanTest {

    @Test
    public void theFirstScanShowsTheInstructionsOnce() throws Exception {
        Activity list = openList();
        Activity scanner = startScanning(tapScan(list));
        assertEquals(ScannerActivity.class, scanner.getClass());
        // Finishing the scanner returns to the list, and the second tap goes straight to the
        // scanner, so the instructions come only before the first scan.
        scanner.finish();
        assertEquals(ScannerActivity.class, tapScan(list).getClass());
    }

    @Test
    public void aFrameHoldingAnotherUsersCurrentCodeOpensThatCredentialAsScanned() throws Exception {
        Activity scanner = startScanning(tapScan(openList()));
        Activity credential = scan(scanner, janesCode());
        assertEquals(ViewCredentialActivity.class, credential.getClass());
        // The view is started with the scanned flag set and shows the licence's name and class as
        // received for the code.
        assertTrue(credential.getIntent().getBooleanExtra(ViewCredentialActivity.SCANNED_EXTRA, false));
        assertTrue(Screens.texts(credential).containsAll(Arrays.asList("Driver's Licence", "Class C")));
    }

    @Test
    public void aFrameHoldingAnExpiredOrUsedCodeShowsItsMessage() throws Exception {
        Activity scanner = startScanning(tapScan(openList()));
        // Jane removes her licence, which ends its codes, and adds it again.
        String ended = janesCode();
        // The code taken just before this delete is one the server issued and then ended. The code
        // taken after the licence is added again is current until it is used.
        Api.ok("jane", "DELETE", "credentials/DL-100001", null);
        Api.ok("jane", "POST", "credentials", "{\"type\":\"DL\",\"number\":\"JC1234\",\"card\":\"C7654321\"}");
        String used = janesCode();
        scan(scanner, ended);
        assertEquals(scanner.getString(R.string.scanner_activity_error_title_expired), dialogTitle());
        // The positive button closes the message so the next frame is read.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        // Someone else scans the code first.
        assertEquals(200, Api.validate("jane", used).status);
        scan(scanner, used);
        assertEquals(scanner.getString(R.string.scanner_activity_error_title_used), dialogTitle());
    }

    @Test
    public void anUnverifiedUsersScanShowsTheNotVerifiedDialogWhoseVerifyOpensTheAccountPage() throws Exception {
        Activity scanner = unverifiedScanner();
        scan(scanner, janesCode());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This dialog is an AppCompat alert, so its title is in alertTitle rather than the
        // txt_title view that the scan messages use.
        assertEquals(scanner.getString(R.string.scan_barcode_not_verified_error_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        dialog.findViewById(android.R.id.button1).performClick();
        // Runs the click's posted work, so the account page's intent has started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppConstants.ACCOUNT_HOME_URL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void aCodeNeverIssuedOrATextThatIsNoCodeShowsItsMessage() throws Exception {
        Activity scanner = startScanning(tapScan(openList()));
        // A well-formed Base64 string of sixteen bytes that the server never issued gets the
        // suspicious message, not the invalid one.
        scan(scanner, Base64.getEncoder().encodeToString(new byte[16]));
        assertEquals(scanner.getString(R.string.scanner_activity_error_title_suspicious), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        // Five characters are no Base64.
        scan(scanner, "HELLO");
        assertEquals(scanner.getString(R.string.scanner_activity_error_title_invalid), dialogTitle());
    }

    @Test
    public void aMessageClosedWithBackLetsTheNextScanThrough() throws Exception {
        Activity scanner = startScanning(tapScan(openList()));
        scan(scanner, "HELLO");
        // Back closes the message without pressing its button. scan waits for a dialog other than
        // the one showing before, so the second scan passing means closing by back let scanning
        // resume.
        ShadowDialog.getLatestDialog().onBackPressed();
        scan(scanner, "HELLO");
        assertEquals(scanner.getString(R.string.scanner_activity_error_title_invalid), dialogTitle());
    }

    @Test
    public void theNotVerifiedDialogClosedWithBackLetsTheNextScanThrough() throws Exception {
        Activity scanner = unverifiedScanner();
        scan(scanner, janesCode());
        // Closed by back as above; the second scan must again reach the server's answer and show a
        // fresh not-verified dialog.
        ShadowDialog.getLatestDialog().onBackPressed();
        scan(scanner, janesCode());
        assertEquals(scanner.getString(R.string.scan_barcode_not_verified_error_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void needHelpReopensTheInstructionsAndStartingReturnsToTheScanner() throws Exception {
        Activity scanner = startScanning(tapScan(openList()));
        scanner.findViewById(R.id.need_help_group).performClick();
        // Need help starts the instructions again, on top of the scanner.
        Activity instructions = Screens.follow(scanner);
        assertEquals(ScannerInstructionsActivity.class, instructions.getClass());
        instructions.findViewById(R.id.btn_start_scanning).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP returns to the scanner already in the task instead of stacking a
        // second one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void refusingTheCameraSaysWhyAndOpensNoScanner() throws Exception {
        Activity instructions = tapScan(openList());
        instructions.findViewById(R.id.btn_start_scanning).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(instructions).getLastRequestedPermission();
        // Delivered as the system would after the user refuses. Unlike startScanning, this grants
        // no permission to the application.
        instructions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(instructions.getString(R.string.scanner_instructions_permission_denied_description), message.getText().toString());
        // The test expects following to stay on the instructions screen, because a refusal must
        // start nothing.
        assertEquals(instructions, Screens.follow(instructions));
    }

    // ---------------------------------------------------------------------------------------

    /** Alex signs in from the app's start, sets a PIN and reaches the list. */
    /** The scanner of sam, an unverified user who skipped verification. */
    private static Activity unverifiedScanner() throws Exception {
        // Sign-in for an unverified user stops at the verification prompt, and skipping it leads
        // on to the list.
        Activity prompt = SignIn.until(SignIn.as("sam"), VerificationPromptActivity.class::isInstance);
        prompt.findViewById(R.id.skip_button).performClick();
        return startScanning(tapScan(SignIn.until(prompt, CredentialListActivity.class::isInstance)));
    }

    private static Activity openList() throws Exception {
        // The verified user's sign-in runs through to the list.
        return SignIn.until(SignIn.as("alex"), CredentialListActivity.class::isInstance);
    }

    /** The list's scan button; returns the screen it opens. */
    private static Activity tapScan(Activity list) throws Exception {
        list.findViewById(R.id.btn_fab).performClick();
        // Idles so the click's posted work starts the next screen before follow looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.follow(list);
    }

    /** Start scanning on the instructions screen; the device asks for the camera and the user allows it. */
    private static Activity startScanning(Activity instructions) throws Exception {
        assertEquals(ScannerInstructionsActivity.class, instructions.getClass());
        instructions.findViewById(R.id.btn_start_scanning).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(instructions).getLastRequestedPermission();
        // Only the camera is requested.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // Granting in the shadow application first makes later permission checks pass. The result
        // is then handed to the screen as the system's prompt would deliver it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        instructions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return Screens.follow(instructions);
    }

    /**
     * The camera hands the preview a frame (NV21 at the camera's preview size) showing the barcode that the holder's
     * phone draws for the code; returns the screen the scanner opens, or the scanner once a dialog shows.
     */
    private static Activity scan(Activity scanner, String code) throws Exception {
        Bitmap[] barcode = new Bitmap[1];
        // The barcode is drawn with the app's BarcodeGenerator, as the holder's phone would show
        // it.
        new BarcodeGenerator().generate(code, new Callback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                barcode[0] = result;
            }

            @Override
            public void onError(Throwable t) {
                throw new AssertionError(t);
            }
        });
        // The callback may run later, so the bitmap is awaited.
        Screens.waitFor(() -> barcode[0] != null);

        Object fragment = ((FragmentActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
        // The scanner fragment's camera field is read by reflection to reach the camera whose
        // preview callback the scan uses.
        Camera camera = ReflectionHelpers.getField(fragment, "camera");
        // The phone's camera previews at 1280x720.
        Camera.Parameters parameters = camera.getParameters();
        // Set explicitly, so the frame size below is fixed rather than taken from the shadow's
        // defaults.
        parameters.setPreviewSize(1280, 720);
        camera.setParameters(parameters);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Centres the barcode: a 400-pixel-wide barcode gives left = (1280 - 400) / 2 = 440, and
        // an odd leftover rounds down.
        int left = (size.width - barcode[0].getWidth()) / 2, top = (size.height - barcode[0].getHeight()) / 2;
        // A barcode larger than the frame would give a negative offset and be cut off, so the test
        // stops here instead.
        assertTrue("the barcode fits the frame: " + barcode[0].getWidth() + "x" + barcode[0].getHeight(), left >= 0 && top >= 0);
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter size, so the
        // frame needs width × height × 3 / 2 bytes: 1280 × 720 × 3 / 2 = 1,382,400.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is the neutral chroma value, which leaves the picture grey-scale. Only the luma
        // plane is written below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int bx = x - left, by = y - top;
                boolean inside = bx >= 0 && by >= 0 && bx < barcode[0].getWidth() && by < barcode[0].getHeight();
                // Black barcode pixels become luma 0, and everything else, including the margin
                // around the barcode, becomes 255, so the decoder sees dark bars on white.
                frame[y * size.width + x] = (byte) (inside && barcode[0].getPixel(bx, by) == Color.BLACK ? 0 : 255);
            }
        }
        // Recorded so the wait can tell a newly shown dialog from one left over from an earlier
        // scan.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(camera).invokePreviewCallback(frame);
        // Until the server answers, the scanner shows its progress dialog.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
        // A started screen is started and returned; otherwise the scanner is returned with its
        // dialog showing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? scanner : Screens.start(next);
    }

    /** The title of the scan message dialog showing now. */
    private static String dialogTitle() {
        // Scan messages use their own layout, with the title in txt_title.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString();
    }

    /** Jane's phone shows her driver's licence: a new code (Base64, as in the barcode). */
    private static String janesCode() throws Exception {
        String answer = Api.ok("jane", "PUT", "credentials/DL-100001/ota", "{}");
        // (?s) lets . match line breaks, so the "ota" value is found even in a response spread
        // over several lines. If there is no "ota" field, replaceAll leaves the whole response
        // unchanged.
        return answer.replaceAll("(?s).*\"ota\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }
}
