/*
 * Runs a camera preview that decodes QR codes and turns a recognised check-in code into a launch
 * of either a confirmation screen or a details-entry screen, then closes itself. onCreate binds
 * the views, injects the check-in repository and configures one preview fragment with its two
 * listeners. onResume attaches that fragment and re-arms scanning, while onPause stops the camera
 * and detaches it, so the preview is attached only between those two calls. A curtain view covers
 * the preview until the fragment reports it has started, and covers it again on finish. An atomic
 * flag lets only one accepted scan act per resume.
 */
package au.gov.sa.my.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.CheckinComponent;
import au.gov.sa.my.connectivity.CheckInQrParser;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.ui.custom_views.CutoutView;
import au.gov.sa.my.ui.fragments.CameraPreviewFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import timber.log.Timber;

public class QrScannerActivity extends BaseDigitalPassActivity {

    /**
     * Hidden when the preview reports it has started, and made visible again by finish so the
     * preview is covered while the activity closes.
     */
    @BindView(R.id.curtain)
    protected View curtain;

    @BindView(R.id.reticule_cutout)
    protected CutoutView cutout;

    @BindView(R.id.reticule)
    protected ImageView reticule;

    /**
     * Enabled only while the repository holds check-in details; a click opens the last confirmed
     * check-in.
     */
    @BindView(R.id.btn_previous)
    CardView btnPrevious;

    @Inject
    CheckinManager checkinRepository;

    private CameraPreviewFragment cameraFragment;
    /**
     * Taken by the first successfully parsed check-in code and cleared only in onResume, so
     * further codes decoded before the activity finishes are ignored.
     */
    private AtomicBoolean scanInProgress = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_scanner);
        ButterKnife.bind(this);

        // Fills checkinRepository from a check-in graph built on the user component; it must run
        // here because onResume reads that field.
        CheckinComponent.newBuilder()
            .setAppComponent(DigitalPassApplication.from(this).getUserComponent())
            .build()
            .inject(this);

        // Created once and reused: every resume adds this same instance and every pause removes
        // it.
        cameraFragment = new CameraPreviewFragment();
        
        // Initialize the camera fragment to decode qr codes
        Bundle args = new Bundle();
        // Tells the fragment to decode QR codes rather than its other scan types.
        args.putInt(CameraPreviewFragment.ARG_SCAN_TYPE, CameraPreviewFragment.SCAN_TYPE_QR_CODE);
        cameraFragment.setArguments(args);
        
        // The detection callback only lifts the curtain; decoded strings go to handleScanResult.
        cameraFragment.setDetectionListener(this::onPreviewStarted);
        cameraFragment.setBarcodeListener(this::handleScanResult);

        // Adjust the cutout to match the reticule after the layout is laid out
        reticule.getViewTreeObserver().addOnGlobalLayoutListener(this::alignCutout);
    }

    private void onPreviewStarted() {
        setCurtainVisible(false);
    }

    private void alignCutout() {
        cutout.setCutoutToView(reticule);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without camera permission the activity finishes and returns before the fragment is
        // added, so no scan can start.
        if (!pl.tajchert.nammu.Nammu.hasPermission(this, Manifest.permission.CAMERA)) {
            Timber.w("ScannerActivity was launched without camera permission granted.");
            finish();
            return;
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.camera_fragment_container, cameraFragment)
                .commit();

        // Re-arms scanning each time the activity returns to the foreground.
        scanInProgress.set(false);
        setPreviousButtonEnabled(checkinRepository.getCheckinDetails() != null);
    }

    /**
     * Toggles clickability together with the look: enabled uses the accent colour with 4.0
     * elevation, disabled uses the disabled colour with no elevation.
     */
    public void setPreviousButtonEnabled(boolean enabled) {
        if (enabled) {
            btnPrevious.setEnabled(true);
            btnPrevious.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnPrevious.setCardElevation(4.0f);
        } else {
            btnPrevious.setEnabled(false);
            btnPrevious.setCardBackgroundColor(getResources().getColor(R.color.buttonDisabled));
            btnPrevious.setCardElevation(0.0f);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The camera is stopped before the fragment is removed in the same pause.
        cameraFragment.stopCamera();

        getSupportFragmentManager().beginTransaction()
                .remove(cameraFragment)
                .commit();

    }

    @Override
    public void finish() {
        setCurtainVisible(true);
        super.finish();
    }

    @OnClick(R.id.btn_previous)
    protected void launchViewLastCheckin() {
        Intent intent = new Intent(this, CheckinConfirmedActivity.class);
        startActivity(intent);
    }

    private void setCurtainVisible(boolean visible) {
        curtain.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * True only with a valid token and both names present; StringUtils.isEmpty counts null as
     * empty, so a missing first or last name means no active check-in.
     */
    private boolean hasActiveCheckin() {
        return checkinRepository.hasValidToken()
                && !StringUtils.isEmpty(checkinRepository.getFirstName())
                && !StringUtils.isEmpty(checkinRepository.getLastName());
    }

    /**
     * Strings that are not check-in links, or that fail to parse, are dropped before the flag is
     * touched, so scanning keeps going; only a parsed code claims the flag, and a second parsed
     * code after that is ignored.
     */
    private void handleScanResult(String qrString) {
        if (!CheckInQrParser.isCheckInUrl(qrString)) {
            return;
        }

        Map<String, String> parsedCheckIn = CheckInQrParser.parseCheckIn(qrString);
        if (parsedCheckIn == null) {
            return;
        }

        if (!scanInProgress.compareAndSet(false, true)) {
            return;
        }

        // A user with an active check-in goes straight to confirmation with stored details; anyone
        // else goes to the details-entry screen.
        if (hasActiveCheckin()) {
            checkinRepository.setRememberMe(true);

            openConfirmCheckin(parsedCheckIn.get("planId"), parsedCheckIn.get("businessName"), parsedCheckIn.get("businessAddress"));
        } else {
            openCheckinDetails(parsedCheckIn.get("planId"), parsedCheckIn.get("businessName"), parsedCheckIn.get("businessAddress"));
        }
    }


    /**
     * The business name is always put, even if null, while plan id and address are added only when
     * present; finishing removes the scanner so back does not return to it.
     */
    private void openCheckinDetails(String planId, String businessName, String businessAddress) {
        Intent intent = new Intent(this, CheckinDetailsActivity.class);
        intent.putExtra("business_name", businessName);

        if (planId != null) {
            intent.putExtra("plan_id", planId);
        }

        if (businessAddress != null) {
            intent.putExtra("business_address", businessAddress);
        }

        startActivity(intent);
        finish();

    }

    /**
     * Carries the same venue extras as openCheckinDetails, plus the stored first and last names
     * and the user subject as the phone extra.
     */
    private void openConfirmCheckin(String planId, String businessName, String businessAddress) {
        Intent intent = new Intent(this, ConfirmCheckinDetailsActivity.class);
        intent.putExtra("business_name", businessName);

        if (planId != null) {
            intent.putExtra("plan_id", planId);
        }

        if (businessAddress != null) {
            intent.putExtra("business_address", businessAddress);
        }

        intent.putExtra("first_name", checkinRepository.getFirstName());
        intent.putExtra("last_name", checkinRepository.getLastName());
        intent.putExtra("phone", checkinRepository.getUserSubject());

        startActivity(intent);
        finish();
    }

}
