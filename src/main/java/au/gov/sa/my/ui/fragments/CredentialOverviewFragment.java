/*
 * Shows one credential's summary screen, filling the photo, names, up to three title/value rows, a
 * conditions button and a single status banner from each view model passed to updateViewModel. The
 * presenter and sensor manager are injected in onCreate, and the presenter is given this fragment
 * through setValue(this) in onCreateView and setValue(null) in onDestroyView, around the time the
 * views are bound. A credential handed over before injection is kept in a field and passed to the
 * presenter in onCreate. While a barcode state is shown, a handler polls the presenter every 45
 * seconds, and a shake detector started half a second after resume runs the validation animation.
 * User actions leave through the Listener.
 */
package au.gov.sa.my.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.StringSplitter;
import au.gov.sa.my.di2.CredentialComponent;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.ui.contracts.ActionView;
import au.gov.sa.my.ui.presenters.CredentialPresenter;
import au.gov.sa.my.ui.credentialoverviewbanners.BarcodeBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.CancelledBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.ExpiredBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.LoadingBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.ScannedBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.SyncErrorBanner;
import au.gov.sa.my.ui.custom_views.AutofitMarqueeTextView;
import au.gov.sa.my.ui.custom_views.ValidationAnimationView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.seismic.ShakeDetector;

import timber.log.Timber;

public class CredentialOverviewFragment extends BaseFragment implements ActionView {
    /**
     * Picks the banner that showBanner makes visible; updateViewModel maps display states 1 to 5
     * onto every value except LOADING.
     */
    private enum BannerState {
        BARCODE,
        SCANNED,
        EXPIRED,
        CANCELLED,
        LOADING,
        SYNC_ERROR;
    }

    /**
     * Built with no looper argument, so it uses the looper of the thread that constructs the
     * fragment, and both the polling runnable and the delayed shake start run there.
     */
    private Handler handler = new Handler();
    /**
     * Set when updateViewModel first queues refreshRunnable, so that later barcode updates do not
     * start a second polling loop.
     */
    private boolean refreshScheduled = false;
    /**
     * Reposts itself after each request, so it runs every 45000 ms until its callbacks are removed
     * in onPause or onDestroyView.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.requestOta();
            handler.postDelayed(this, 45000);
        }
    };

    /**
     * Bound views are assigned in onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.img_photo) ImageView imgPhoto;
    @BindView(R.id.validation_animation_view) ValidationAnimationView validationAnimationView;
    @BindView(R.id.txt_name) AutofitMarqueeTextView txtName;
    @BindView(R.id.txt_name_subcaption) TextView txtNameSubcaption;

    @BindView(R.id.btn_attribute) FrameLayout btnAttribute;
    @BindView(R.id.txt_attribute) TextView txtAttribute;

    @BindView(R.id.btn_has_conditions) View btnHasConditions;
    @BindView(R.id.has_conditions_label) TextView hasConditionsLabel;

    /**
     * Null until the injection in onCreate, which is why showCredential and onReset check it
     * before use.
     */
    @Inject CredentialPresenter presenter;
    @Inject SensorManager sensorManager;

    @BindView(R.id.barcode_banner) BarcodeBanner barcodeBanner;
    @BindView(R.id.cancelled_banner) CancelledBanner cancelledBanner;
    @BindView(R.id.expired_banner) ExpiredBanner expiredBanner;
    @BindView(R.id.loading_banner) LoadingBanner loadingBanner;
    @BindView(R.id.scanned_banner) ScannedBanner scannedBanner;
    @BindView(R.id.sync_error_banner) SyncErrorBanner syncErrorBanner;

    /**
     * Three slots each; updateViewModel fills slot i from the view model's lists and clears any
     * slot past the list size.
     */
    @BindViews({R.id.txt_overview_title1,R.id.txt_overview_title2,R.id.txt_overview_title3}) TextView[] txtOverviewTitles;
    @BindViews({R.id.txt_overview_value1,R.id.txt_overview_value2,R.id.txt_overview_value3}) TextView[] txtOverviewValues;

    /**
     * Created again for each view; it is started in onResume after a delay and stopped in onPause.
     */
    ShakeDetector helper;

    private Unbinder unbinder;
    private Listener listener;
    /**
     * The previous model, compared by name so that txtName is only set again when the name
     * changes.
     */
    private CredentialPresenter.CredentialViewModel lastViewModel;

    /**
     * Kept so that onCreate can pass it to the presenter when showCredential ran before injection.
     */
    private Credential credential;

    /**
     * Host callbacks; every call site checks for a null listener before calling it.
     */
    public interface Listener {
        void onRetryValidation();
        void showDetailsTab();
        void onShowLargeBarcode();
        void onLargePhotoRequested();
    }

    // region lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a CredentialComponent on top of the application's user component and injects
        // presenter and sensorManager; this must come before any presenter call.
        CredentialComponent.newBuilder()
                .setAppComponent(DigitalPassApplication.from(getActivity()).getUserComponent())
                .build()
                .inject(this);

        if (credential != null) {
            presenter.setCredential(credential);
        }
    }

    /**
     * The listener is set directly on the instance rather than stored in the empty arguments
     * bundle.
     */
    public static CredentialOverviewFragment newInstance(Listener listener) {
        CredentialOverviewFragment fragment = new CredentialOverviewFragment();
        fragment.setArguments(new Bundle());
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credential_overview, container, false);
        // Binding comes before setValue so the view fields are assigned before the presenter
        // receives this fragment.
        unbinder = ButterKnife.bind(this, view);

        // Each detected shake calls startValidation.
        helper = new ShakeDetector(() -> startValidation());
        presenter.setValue(this);

        view.findViewById(R.id.img_photo).setOnTouchListener(new View.OnTouchListener() {

            // onTouch returns true for every event, including the first down, so the detector
            // receives the whole down/up sequence it needs to recognise a double tap.
            GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (listener != null) {
                        listener.onLargePhotoRequested();
                    }
                    // The return value is ignored, because onTouch returns true regardless.
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        return view;
    }

    private void startValidation() {
        presenter.startValidationAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before unbinding, which sets every bound view field to null.
        presenter.setValue(null);

        handler.removeCallbacks(refreshRunnable);
        unbinder.unbind();
        // The next view is inflated blank, so its first update must fill the name again.
        lastViewModel = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 500 ms delay can be cancelled: onPause removes all handler messages, so pausing
        // within that window drops the start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                helper.start(sensorManager);
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the flag here lets the next barcode update after resume start the loop again.
        // Removing every callback also drops a shake detector start that onResume still has
        // pending, so it cannot register after the stop below.
        handler.removeCallbacksAndMessages(null);
        refreshScheduled = false;
        helper.stop();
    }

    // endregion lifecycle

    @Override
    public void updateViewModel(CredentialPresenter.CredentialViewModel vm) {
        Timber.v("Updating Credential Overview VM:\n%s", vm.toString());

        // Example: two models in a row with the name "A" set txtName only once; the first model
        // after view creation always sets it.
        if (lastViewModel == null
                || !isSameCredential(vm, lastViewModel)) {
            txtName.setText(vm.name());
        }
        imgPhoto.setImageBitmap(vm.photo());

        if (vm.holderName() == null) {
            txtNameSubcaption.setText(null);
        } else {
            // Only indices 0 and 1 of the result are read and joined with a newline, so the holder
            // name is shown on two lines.
            String[] splitName = StringSplitter.splitOnMiddleSpace(vm.holderName());
            txtNameSubcaption.setText(splitName[0] + "\n" + splitName[1]);
        }

        // Example: with two titles, slots 0 and 1 take titles and contents at the same index and
        // slot 2 is cleared; overviewContents must be at least as long as overviewTitles.
        for (int i = 0; i < txtOverviewTitles.length; i++) {
            if (i < vm.overviewTitles().size()) {
                txtOverviewTitles[i].setText(vm.overviewTitles().get(i));
                txtOverviewValues[i].setText(vm.overviewContents().get(i));
            } else {
                txtOverviewTitles[i].setText(null);
                txtOverviewValues[i].setText(null);
            }
        }

        btnHasConditions.setVisibility(vm.hasConditions() ? View.VISIBLE : View.GONE);

        // A null or empty prefix falls back to the default string resource, and the result is
        // inserted into the conditions format string.
        String pluralizeWord = TextUtils.isEmpty(vm.conditionsPrefix()) ? getString(R.string.credential_overview_fragment_default_conditions_prefix) : vm.conditionsPrefix();
        hasConditionsLabel.setText(getString(R.string.credential_overview_fragment_conditions, pluralizeWord));

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so accent
        // must be a colour string such as "#RRGGBB".
        validationAnimationView.setColor(Color.parseColor(vm.accent()));
        loadingBanner.setProgressBarColour(Color.parseColor(vm.accent()));

        // banner types: 1 barcode, 2 cancelled, 3 expired, 4 sync error, 5 scanned
        if (vm.displayState() == 1) {
            // Polling starts whenever state 1 arrives, even if the barcode is null; in that case
            // the banner is not switched and the earlier banner stays visible.
            if (!refreshScheduled) {
                handler.postDelayed(refreshRunnable, 45000);
                refreshScheduled = true;
            }

            if (vm.barcode() != null) {
                barcodeBanner.setBarcode(vm.barcode());
                barcodeBanner.setBarcodeDoubleClickedListener(this::onBarcodeDoubleClicked);
                showBanner(BannerState.BARCODE);
            }
        }

        if (vm.displayState() == 2) {
            // An empty status leaves the title the banner already had.
            if (!TextUtils.isEmpty(vm.status())) {
                cancelledBanner.setTitle(vm.status());
            }
            showBanner(BannerState.CANCELLED);
        }

        if (vm.displayState() == 3) {
            if (vm.expiryDate() != null) {
                expiredBanner.setExpiryDateVisible(true);
                expiredBanner.setExpiryDate(vm.expiryDate());
            } else {
                expiredBanner.setExpiryDateVisible(false);
            }
            // The title shrinks to 16 dp when the renew button is shown and is 18 dp otherwise,
            // converted to pixels with the display density; at a density of 2.0 that is 32 px
            // against 36 px.
            if (vm.renewable()) {
                expiredBanner.setRenewButtonVisible(true);
                expiredBanner.setRenewButtonClickedListener(this::onRenewClicked);
                expiredBanner.setTitleTextSizePx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getContext().getResources().getDisplayMetrics()));
            } else {
                expiredBanner.setRenewButtonVisible(false);
                expiredBanner.setTitleTextSizePx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0F, getContext().getResources().getDisplayMetrics()));
            }
            if (!TextUtils.isEmpty(vm.status())) {
                expiredBanner.setTitle(vm.status());
            }
            showBanner(BannerState.EXPIRED);
        }

        if (vm.displayState() == 4) {
            // Without a last-updated value, the time line is hidden instead of being left with
            // stale text.
            if (vm.lastUpdated() != null) {
                syncErrorBanner.setLastSyncedTimeVisible(true);
                syncErrorBanner.setLastSyncedTime(vm.lastUpdated());
            } else {
                syncErrorBanner.setLastSyncedTimeVisible(false);
            }
            showBanner(BannerState.SYNC_ERROR);
        }

        if (vm.displayState() == 5) {
            // A displayState outside 1 to 5 matches none of these blocks and leaves the banners as
            // they were.
            scannedBanner.setScanAgainButtonClickedListener(this::onScanAgainClicked);
            showBanner(BannerState.SCANNED);
        }

        // An empty or null attribute hides the whole attribute button.
        if (TextUtils.isEmpty(vm.attribute())) {
            btnAttribute.setVisibility(View.GONE);
        } else {
            btnAttribute.setVisibility(View.VISIBLE);
            txtAttribute.setText(vm.attribute());
        }

        lastViewModel = vm;
    }

    /**
     * The banner argument is unused; the parameter exists to match the listener's signature.
     */
    private void onBarcodeDoubleClicked(BarcodeBanner bannerView) {
        if (listener != null) {
            listener.onShowLargeBarcode();
        }
    }

    /**
     * Renewal goes through the presenter, which may respond with openUrl.
     */
    private void onRenewClicked(ExpiredBanner expiredBanner) {
        presenter.openRenewUrl();
    }

    private void onScanAgainClicked(ScannedBanner scannedBanner) {
        if (listener != null) {
            listener.onRetryValidation();
        }
    }

    @Override public void playValidation() {
        validationAnimationView.playValidation();
    }

    @Override public void dismiss() {
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles an ACTION_VIEW
     * for the parsed URI.
     */
    @Override public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * This can run before onCreate, when presenter is still null; the stored credential is then
     * passed on during onCreate.
     */
    @Override
    public void showCredential(Credential credential) {
        this.credential = credential;

        if (presenter != null) {
            presenter.setCredential(credential);
        }
    }

    /**
     * Calls made before injection are dropped; nothing is stored for later.
     */
    @Override
    public void onReset() {
        if (presenter != null) {
            presenter.setBarcodeError();
        }
    }

    @OnClick(R.id.btn_has_conditions)
    protected void onHasConditionsClicked() {
        if (listener != null) {
            listener.showDetailsTab();
        }
    }

    /**
     * Null-safe name equality: two null names count as the same credential, and one null name
     * against a non-null name does not.
     */
    private boolean isSameCredential(CredentialPresenter.CredentialViewModel vm1, CredentialPresenter.CredentialViewModel vm2) {
        if (vm1.name() != null
                && vm2.name() != null) {
            return vm1.name().equals(vm2.name());
        } else {
            return vm1.name() == null && vm2.name() == null;
        }
    }

    /**
     * Exactly one banner ends up VISIBLE and the other five are GONE, whatever was showing before.
     */
    private void showBanner(BannerState bannerState) {
        barcodeBanner.setVisibility(bannerState == BannerState.BARCODE ? View.VISIBLE : View.GONE);
        scannedBanner.setVisibility(bannerState == BannerState.SCANNED ? View.VISIBLE : View.GONE);
        expiredBanner.setVisibility(bannerState == BannerState.EXPIRED ? View.VISIBLE : View.GONE);
        cancelledBanner.setVisibility(bannerState == BannerState.CANCELLED ? View.VISIBLE : View.GONE);
        loadingBanner.setVisibility(bannerState == BannerState.LOADING ? View.VISIBLE : View.GONE);
        syncErrorBanner.setVisibility(bannerState == BannerState.SYNC_ERROR ? View.VISIBLE : View.GONE);
    }
}
