/*
 * Scans a barcode through a camera preview and sends it to the validation repository. On success
 * it optionally plays a positive sound and opens the credential view; on failure it plays the
 * negative sound and shows a dialog picked from the error type. onCreate binds views, injects the
 * repositories, creates both sound players and wires the preview fragment, onResume attaches the
 * fragment and clears the scan flag, onPause stops the camera and detaches it, and onDestroy
 * releases the players. The atomic scanInProgress flag is set when a barcode is sent and cleared
 * by the error dialogs or on resume, so only one barcode is validated at a time. A curtain hides
 * the preview until it starts and whenever another screen opens.
 */
package au.gov.sa.my.ui.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.di2.ScannerComponent;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.ui.custom_views.CutoutView;
import au.gov.sa.my.ui.fragments.CameraPreviewFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import timber.log.Timber;

public class ScannerActivity extends BaseDigitalPassActivity {

    @BindView(R.id.curtain)
    protected View curtain;

    @BindView(R.id.reticule_cutout)
    protected CutoutView cutout;

    /**
     * Validates each scanned barcode and reports through a Callback.
     */
    @Inject
    protected ValidationRepository credentialRepository;

    /**
     * Read on each result to decide whether a sound is played.
     */
    @Inject
    protected PreferenceStore settingsRepository;

    /**
     * Consulted only after a failure that is neither a server error nor an invalid argument, to
     * tell a missing connection apart from an unknown error.
     */
    @Inject
    protected AccountChecker networkMonitor;

    /**
     * Built lazily on the first showLoading call and reused afterwards.
     */
    private ProgressDialog loadingDialog;
    private CameraPreviewFragment cameraFragment;
    /**
     * Both players are created in onCreate, replayed with start on each result and released in
     * onDestroy.
     */
    private MediaPlayer positiveSound;
    private MediaPlayer negativeSound;

    @BindView(R.id.reticule)
    protected ImageView reticule;

    /**
     * Claimed in verifyBarcode; success never clears it because the activity then finishes.
     */
    private AtomicBoolean scanInProgress = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scanner);
        ButterKnife.bind(this);

        ScannerComponent.builder()
                .setApplicationComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);

        positiveSound = MediaPlayer.create(getApplicationContext(), R.raw.scan_positive);
        negativeSound = MediaPlayer.create(getApplicationContext(), R.raw.scan_negative);

        // No scan-type argument is set on this fragment.
        cameraFragment = new CameraPreviewFragment();
        cameraFragment.setDetectionListener(this::onPreviewReady);
        cameraFragment.setBarcodeListener(this::verifyBarcode);

        // Adjust the cutout to match the reticule after the layout is laid out
        reticule.getViewTreeObserver().addOnGlobalLayoutListener(this::alignCutout);
    }

    private void onPreviewReady() {
        setCurtainVisible(false);
    }

    private void alignCutout() {
        cutout.setCutoutToView(reticule);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without camera permission the activity finishes before the fragment is added.
        if (!pl.tajchert.nammu.Nammu.hasPermission(this, Manifest.permission.CAMERA)) {
            Timber.w("ScannerActivity was launched without camera permission granted.");
            finish();
            return;
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.camera_fragment_container, cameraFragment)
                .commit();

        // Re-arms scanning on return, including returns from the instructions screen or the
        // account page.
        scanInProgress.set(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        cameraFragment.stopCamera();

        getSupportFragmentManager().beginTransaction()
                .remove(cameraFragment)
                .commit();

    }

    @Override
    protected void onDestroy() {
        // Players are released before super.onDestroy; neither can be started after this.
        positiveSound.release();
        negativeSound.release();
        super.onDestroy();
    }

    @Override
    public void finish() {
        setCurtainVisible(true);
        super.finish();
    }

    /**
     * The curtain is raised before leaving; onPause then stops the camera.
     */
    @OnClick(R.id.need_help_group)
    protected void launchInstructions() {
        setCurtainVisible(true);
        Intent intent = new Intent(this, ScannerInstructionsActivity.class);
        startActivity(intent);
    }

    private void setCurtainVisible(boolean visible) {
        curtain.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so it stays up until the
     * callback calls showLoading(false).
     */
    private void showLoading(boolean show) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setTitle(getString(R.string.scanner_activity_loading_label));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * compareAndSet passes only the first barcode; later ones return at once until an error dialog
     * or onResume clears the flag.
     */
    private void verifyBarcode(String barcode) {
        if (!scanInProgress.compareAndSet(false, true)) {
            return;
        }

        showLoading(true);

        credentialRepository.validateBarcode(barcode, new Callback<Credential>() {
            @Override
            public void onSuccess(Credential result) {
                showLoading(false);
                if (settingsRepository.isSoundsEnabled()) {
                    positiveSound.start();
                }
                openViewCredential();
            }

            @Override
            public void onError(Throwable t) {
                showLoading(false);

                if (settingsRepository.isSoundsEnabled()) {
                    negativeSound.start();
                }

                // Checks run in order: server codes first, then IllegalArgumentException as an
                // invalid code, then connectivity. For example, any other failure with no
                // connection shows the no-internet dialog, and the same failure while connected
                // shows the unknown-error dialog.
                if (t instanceof ServerException) {
                    switch (((ServerException) t).getCode()) {
                        // A suspect code gets the red warning icon, while used, expired and
                        // invalid codes get the yellow one.
                        case SuspectOTA:
                            showSuspiciousError();
                            break;
                        case UsedOTA:
                            showUsedError();
                            break;
                        case ExpiredOTA:
                            showExpiredError();
                            break;
                        // Verify leaves for the account page and cancel finishes, and onResume
                        // clears the flag on return; back or an outside touch clears it at once.
                        case UnverifiedToken:
                            showNotVerifiedDialog();
                            break;
                        default:
                            showUnknownError();
                            break;
                    }
                } else if (t instanceof IllegalArgumentException) {
                    showInvalidError();
                } else if (!networkMonitor.hasNetworkConnection()) {
                    showNoInternetError();
                } else {
                    showUnknownError();
                }
            }
        });
    }

    private void showUsedError() {
        showMessageDialog(R.string.scanner_activity_error_title_used, R.string.scanner_activity_error_message_used, R.drawable.warning_yellow);
    }

    private void showExpiredError() {
        showMessageDialog(R.string.scanner_activity_error_title_expired, R.string.scanner_activity_error_message_expired, R.drawable.warning_yellow);
    }

    private void showInvalidError() {
        showMessageDialog(R.string.scanner_activity_error_title_invalid, R.string.scanner_activity_error_message_invalid, R.drawable.warning_yellow);
    }

    private void showSuspiciousError() {
        showMessageDialog(R.string.scanner_activity_error_title_suspicious, R.string.scanner_activity_error_message_suspicious, R.drawable.warning_red);
    }

    private void showNotVerifiedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.scan_barcode_not_verified_error_title)
                .setMessage(R.string.scan_barcode_not_verified_error_body)
                .setPositiveButton(R.string.dialog_verify, (dialog, which) -> onVerifyClicked(dialog, which))
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> onCancelClicked(dialog, which))
                .setOnCancelListener(dialog -> scanInProgress.set(false))
                .show();
    }

    /**
     * Opens the account home link through a VIEW intent with the preview covered; the scanner
     * stays on the back stack, so coming back runs onResume.
     */
    private void onVerifyClicked(DialogInterface dialog, int which) {
        setCurtainVisible(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, AppConstants.ACCOUNT_HOME_URL);
        startActivity(intent);
    }

    /**
     * Cancel closes the scanner instead of re-arming it.
     */
    private void onCancelClicked(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Clearing the flag happens in the dismiss listener, which runs whether OK, back or an outside
     * touch closes the dialog.
     */
    private void showUnknownError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.scanner_activity_error_title_unknown)
                .setMessage(R.string.scanner_activity_error_message_unknown)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> ignoreUnknownOk(dialog, which))
                .setOnDismissListener(dialog -> onUnknownErrorDismissed(dialog))
                .show();
    }

    /**
     * Does nothing on purpose; the dismiss listener does the reset.
     */
    private static void ignoreUnknownOk(DialogInterface dialog, int which) {
    }

    private void onUnknownErrorDismissed(DialogInterface dialog) {
        scanInProgress.set(false);
    }

    /**
     * Follows the unknown-error pattern: OK does nothing and dismissal clears the flag.
     */
    private void showNoInternetError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.scanner_activity_error_title_no_internet)
                .setMessage(R.string.scanner_activity_error_message_no_internet)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> ignoreNoInternetOk(dialog, which))
                .setOnDismissListener(dialog -> onNoInternetDismissed(dialog))
                .show();
    }

    private static void ignoreNoInternetOk(DialogInterface dialog, int which) {
    }

    private void onNoInternetDismissed(DialogInterface dialog) {
        scanInProgress.set(false);
    }

    /**
     * Inflates the custom message layout and fills its title, message and icon from the given
     * resource ids.
     */
    private void showMessageDialog(int title, int message, int icon) {
        View view = getLayoutInflater().inflate(R.layout.dialog_scan_message, null);

        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtMessage = view.findViewById(R.id.txt_message);
        ImageView imgIcon = view.findViewById(R.id.img_icon);

        txtTitle.setText(getString(title));
        txtMessage.setText(getString(message));
        imgIcon.setImageResource(icon);

        // For these dialogs the flag is cleared by the OK button listener, and on dismiss, since
        // back or an outside touch also closes them.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_ok), (dialogInterface, id) -> onMessageDialogOk(dialogInterface, id))
                .setOnDismissListener(dialogInterface -> scanInProgress.set(false))
                .show();

        // Applied after show so a touch outside closes the dialog, even though the builder turned
        // off cancelling.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Clearing here as well as on dismiss is harmless, because set(false) can be repeated.
     */
    private void onMessageDialogOk(DialogInterface dialogInterface, int id) {
        scanInProgress.set(false);
    }

    /**
     * Marks the launch as coming from a scan, covers the preview, and finishes so back does not
     * return to the scanner.
     */
    private void openViewCredential() {
        Intent intent = new Intent(this, ViewCredentialActivity.class);
        intent.putExtra(ViewCredentialActivity.SCANNED_EXTRA, true);
        setCurtainVisible(true);
        startActivity(intent);
        finish();
    }

}
