/*
 * Shows one credential, either by ID or a freshly scanned one, across two swipeable pages plus
 * optional full-screen barcode and photo overlays. onCreate binds views, injects presenters and
 * preferences, and applies screenshot protection. It then registers with ViewCredentialPresenter,
 * which calls back through the CredentialView methods (updateCredential, dialogs, progress,
 * validation timeout). While resumed, a handler resets the barcode every 45 seconds. Pausing stops
 * that loop and finishes the screen. The overlays are fragments found by the tags "large barcode"
 * and "large photo", and back presses close them before leaving the screen.
 */
package au.gov.sa.my.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.CredentialComponent;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.ui.contracts.BitmapLoaderView;
import au.gov.sa.my.ui.contracts.BitmapView;
import au.gov.sa.my.ui.contracts.CredentialView;
import au.gov.sa.my.ui.fragments.BaseFragment;
import au.gov.sa.my.ui.fragments.CredentialDetailsFragment;
import au.gov.sa.my.ui.fragments.CredentialOverviewFragment;
import au.gov.sa.my.ui.fragments.LargeBarcodeFragment;
import au.gov.sa.my.ui.fragments.LargePhotoFragment;
import au.gov.sa.my.ui.presenters.BarcodePresenter;
import au.gov.sa.my.ui.presenters.CredentialLogoPresenter;
import au.gov.sa.my.ui.presenters.ViewCredentialPresenter;
import au.gov.sa.my.ui.progress.ProgressAnimation;
import au.gov.sa.my.connectivity.CredentialStatusFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import timber.log.Timber;

public class ViewCredentialActivity extends BaseDigitalPassActivity implements BarcodePresenter.BarcodeListener, BitmapView.BitmapViewListener, BitmapLoaderView.BitmapLoaderListener, CredentialView, CredentialOverviewFragment.Listener, CredentialDetailsFragment.CredentialDetailsListener {

    /**
     * Intent extra keys; a caller must supply the ID or set the scanned flag, or onCreate finishes
     * immediately.
     */
    public static String CREDENTIAL_ID_EXTRA = "credential_id";
    public static String SCANNED_EXTRA = "scanned";

    private CredentialPagerAdapter pagerAdapter;

    /**
     * Starts false; only setMenuEnabled turns it on, and onCreateOptionsMenu inflates the delete
     * menu only while it is true.
     */
    private boolean menuEnabled;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.txt_title) TextView txtTitle;
    @BindView(R.id.txt_subtitle) TextView txtSubtitle;
    @BindView(R.id.coordinator_layout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.validation_timeout_progress) ProgressBar validationTimeoutProgressBar;

    /**
     * Created on first use by showRemovingProgress and reused afterwards.
     */
    private ProgressDialog removingProgressDialog;

    /**
     * The five fields below are filled by CredentialComponent in onCreate and are null until then.
     */
    ViewCredentialPresenter presenter;
    BarcodePresenter largeBarcodePresenter;
    CredentialLogoPresenter largePhotoPresenter;
    CredentialStatusFormatter subtitleFormatter;
    PreferenceStore preferences;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_credential);

        // Views are bound before injection, and injection must precede the preferences read just
        // below.
        ButterKnife.bind(this);
        CredentialComponent.newBuilder().setAppComponent(DigitalPassApplication.from(this).getUserComponent()).build().inject(this);

        // FLAG_SECURE blocks screenshots and display on non-secure screens unless the preference
        // turns protection off.
        if (preferences.isScreenshotProtectionDisabled()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Create support Action Bar using toolbar
        setSupportActionBar(toolbar);
        // setSupportActionBar above guarantees a non-null action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Enable back arrow navigation
        getSupportActionBar().setHomeButtonEnabled(true);

        // Configure the view pager
        pagerAdapter = new CredentialPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        //initialise presenters
        largeBarcodePresenter.addListener(this);

        Timber.v("Creating new Activity");
        String credentialId = getIntent().getStringExtra(CREDENTIAL_ID_EXTRA);
        boolean scanned = getIntent().getBooleanExtra(SCANNED_EXTRA, false);

        // With both an ID and the scanned flag, the scanned branch wins and the ID is ignored.
        if (credentialId == null && !scanned) {
            Timber.e("Credential was not passed to view. Aborting");
            finish();
            return;
        }

        menuEnabled = false;

        // The presenter gets its view before loading, so its callbacks such as updateCredential
        // have a target.
        presenter.setValue(this);
        if (scanned) {
            presenter.loadScannedCredential();
        } else {

            presenter.loadCredential(credentialId);
        }

        preferences.setCredentialViewedOnce(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, because the brightness setting belongs to this window only.
        setMaxBrightness();
        // 45 * 1000 = 45000 ms; the runnable keeps reposting itself, so the barcode resets every
        // 45 seconds while the screen is resumed.
        handler.postDelayed(refreshRunnable, 45 * 1000);

        // Only peek the swipe suggestion first time you view a credential
        if (!preferences.isCredentialPeek()) {
            // Runs 2000 ms after resume and only until peekPager's animation end sets the
            // preference.
            new Handler(getMainLooper()).postDelayed(() -> {
                peekPager();

            }, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the barcode refresh loop; finishing means any trip away from the foreground closes
        // this screen.
        handler.removeCallbacks(refreshRunnable);
        finish();
    }

    /**
     * Created during construction on the main thread, so the refresh runs on the main looper.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            largeBarcodePresenter.resetBarcode();
            // Reposting itself makes this a repeating timer until onPause removes it.
            handler.postDelayed(this, 45 * 1000);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Show the menu if requested
        if (menuEnabled) {
            getMenuInflater().inflate(R.menu.menu_credential, menu);
        }

        // Returning true keeps the menu visible; while disabled it simply has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home consumes the event; delete only asks the presenter, then falls through to the
        // superclass result.
        switch (item.getItemId()) {
            case android.R.id.home: //Back arrow clicked
                onBackPressed();
                return true;
            case R.id.action_delete: //delete clicked
                presenter.requestDeletion();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * When the back button is pressed, we set the intent flag of FLAG_ACTIVITY_CLEAR_TOP
     * so that the CredentialListActivity we navigate back to regains control.
     */

    @Override
    public void onBackPressed() {
        //If the large barcode is showing, let's get rid of that
        if (getLargeBarcodeFragment().isShowing()) {
            // Each back press closes one overlay first: the barcode (restoring system UI), then
            // the photo, and only then leaves.
            showSystemUi();
            hideLargeBarcode();
        } else if (getLargePhotoFragment().isShowing()) {
            //if the large photo is showing, let's get rid of that
            hideLargePhoto();
        }
        else {
            // After the default back handling, the list is started again with CLEAR_TOP.
            super.onBackPressed();
            Intent intent = new Intent(this, CredentialListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Permission results go straight to the Nammu library, which runs the callbacks registered
        // with it.
        pl.tajchert.nammu.Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setMaxBrightness() {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // 1f is the maximum brightness, set on this window's attributes only.
        layout.screenBrightness = 1f;
        getWindow().setAttributes(layout);
    }

    @Override
    public void onRetryValidation() {
        //Let's go to the scanner activity again
        presenter.navigateToScan();
    }

    @Override
    public void showDetailsTab() {
        // Index 1 is the details page; the adapter returns the same instance it holds, so the cast
        // matches and the scroll reaches the visible page.
        viewPager.setCurrentItem(1);
        CredentialDetailsFragment fragment = (CredentialDetailsFragment) pagerAdapter.getItem(1);
        fragment.scrollToTop();
    }

    @Override
    public void onShowLargeBarcode() {
        showLargeBarcode();
        // The overlay is added first, then the status bar is hidden for full screen.
        hideSystemUi();
    }

    @Override
    public void onBarcodeChanged(BarcodePresenter presenter) {
        // Any barcode change closes the enlarged barcode and restores system UI.
        hideLargeBarcode();
        showSystemUi();
    }

    @Override
    public void onBitmapViewClosed(BitmapView view) {
        hideLargeBarcode();
        showSystemUi();
    }

    private void showLargeBarcode() {
        LargeBarcodeFragment fragment = getLargeBarcodeFragment();

        // The tag lets getLargeBarcodeFragment and hideLargeBarcode find this fragment later; the
        // back stack entry records the addition.
        getSupportFragmentManager().beginTransaction()
        .add(R.id.view_credential_activity_root, fragment, "large barcode")
        .addToBackStack(null)
        .commit();

        // On close, the barcode presenter is pointed at the fragment.
        fragment.setCloseListener(new LargeBarcodeFragment.BarcodeCloseListener() {
            @Override
            public void onClose() {
                largeBarcodePresenter.setValue(fragment);
            }
        });
    }

    private LargeBarcodeFragment getLargeBarcodeFragment() {
        LargeBarcodeFragment fragment = (LargeBarcodeFragment) getSupportFragmentManager().findFragmentByTag("large barcode");
        // Reuses the tagged fragment if present, otherwise returns a new instance that has not
        // been added yet.
        return fragment != null ? fragment : LargeBarcodeFragment.newInstance();
    }

    private void hideLargeBarcode() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("large barcode");

        // With no overlay showing, this logs and returns without touching the presenter.
        if (fragment == null) {
            Timber.w("Tried to close large barcode fragment but none was found. Aborting.");
            return;
        }

        // After removal the presenter is detached with null, so it stops driving the fragment.
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        largeBarcodePresenter.setValue(null);
    }

    @Override
    public void onLargePhotoRequested() {
        showLargePhoto();
    }

    @Override
    public void onBitmapLoaderViewClosed(BitmapLoaderView loader) {
        hideLargePhoto();
    }

    private void showLargePhoto() {
        final LargePhotoFragment fragment = getLargePhotoFragment();

        // Same pattern as the barcode overlay, with the tag "large photo".
        getSupportFragmentManager().beginTransaction()
                .add(R.id.view_credential_activity_root, fragment, "large photo")
                .addToBackStack(null)
                .commit();

        fragment.setCloseListener(new LargePhotoFragment.PhotoCloseListener() {
            @Override
            public void onClose(LargePhotoFragment fragment) {
                // On close, the photo presenter receives the closing fragment.
                largePhotoPresenter.setValue(fragment);
            }
        });
    }

    private void hideLargePhoto() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("large photo");

        if (fragment == null) {
            Timber.w("Tried to close large photo fragment but none was found. Aborting.");
            return;
        }

        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        // Detaches the photo presenter once the fragment is removed.
        largePhotoPresenter.setValue(null);
    }

    private LargePhotoFragment getLargePhotoFragment() {
        LargePhotoFragment fragment = (LargePhotoFragment) getSupportFragmentManager().findFragmentByTag("large photo");
        // Returns the existing tagged photo fragment, or a new unattached instance when none is
        // found.
        return fragment != null ? fragment : LargePhotoFragment.newInstance();
    }

    private void hideSystemUi() {
        // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar for the full-screen overlays.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void showSystemUi() {
        // SYSTEM_UI_FLAG_VISIBLE clears the hide flags, bringing the status bar back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void updateCredential(Credential credential) {

        // A null credential is logged and ignored, leaving the current display in place.
        if (credential == null) {
            Timber.e("Updating view with null licence");
            return;
        }

        Timber.v("Updating credential view with %s", credential.getSecondaryTitle());

        // parseColor throws IllegalArgumentException for text it cannot parse; "#RRGGBB",
        // "#AARRGGBB" and named colours are accepted.
        int colour = Color.parseColor(credential.getDisplayColour());
        toolbar.setBackgroundColor(colour);
        tabLayout.setBackgroundColor(colour);

        // Clearing the toolbar title leaves txtTitle as the only visible title.
        setTitle("");

        txtTitle.setText(credential.getSecondaryTitle());
        txtSubtitle.setText(subtitleFormatter.describeStatus(credential));
        // Scrolling starts 3000 ms later; a repeat limit of -1 repeats forever, and setSelected is
        // what makes the marquee run.
        new Handler().postDelayed(() -> {
            startTitleMarquee();
        }, 3000);

        // Both pages, the menu and both presenters receive the new credential.
        pagerAdapter.updateCredential(credential);
        supportInvalidateOptionsMenu();
        largeBarcodePresenter.setCredential(credential);
        largePhotoPresenter.setCredential(credential);
    }

    private void startTitleMarquee() {
        txtTitle.setMarqueeRepeatLimit(-1);
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtTitle.setSelected(true);
    }

    @Override
    public void onRefreshError(Throwable error) {
        Timber.i(error, "Refresh Error");
        // A refresh error resets both pages through onReset.
        pagerAdapter.reloadFragments();
    }

    @Override
    public void showDeleteConfirmation(final DeleteCallback callback) {
        // Remove answers true and Cancel answers false; dismissing with neither button calls
        // neither, and a null callback is ignored.
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_delete_confirmation)
                .setMessage(R.string.dialog_message_delete_confirmation)
                .setPositiveButton(R.string.dialog_remove, (dialog, which) -> onDeleteConfirmed(callback, dialog, which))
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> onDeleteCancelled(callback, dialog, which))
                .show();
    }

    private static void onDeleteConfirmed(final DeleteCallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResponse(true);
        }
    }

    private static void onDeleteCancelled(final DeleteCallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResponse(false);
        }
    }

    @Override
    public void showRemovingProgress() {
        // Because it cannot be cancelled by back or an outside touch, the dialog stays until
        // hideRemovingProgress.
        if (removingProgressDialog == null) {
            removingProgressDialog = new ProgressDialog(this);
            removingProgressDialog.setMessage("Removing Credential");
            removingProgressDialog.setCancelable(false);
            removingProgressDialog.setCanceledOnTouchOutside(false);
            removingProgressDialog.setIndeterminate(true);
        }

        removingProgressDialog.show();
    }

    @Override
    public void hideRemovingProgress() {
        // Calling this before any show is a no-op.
        if (removingProgressDialog != null) {
            removingProgressDialog.dismiss();
        }
    }

    @Override
    public void showServerError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.remove_credential_server_error_title)
                .setMessage(R.string.remove_credential_server_error_body)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> onServerErrorDismissed(dialog, which))
                .show();
    }

    private static void onServerErrorDismissed(DialogInterface dialog, int which) {
        // Do nothing
    }

    @Override
    public void showNoInternetError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.remove_credential_no_internet_error_title)
                .setMessage(R.string.remove_credential_no_internet_error_body)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> onNoInternetDismissed(dialog, which))
                .show();
    }

    @Override
    public void showValidationTimeout(boolean show) {
        if (show) {
            validationTimeoutProgressBar.setVisibility(View.VISIBLE);
        } else {
            // Clearing the animation stops the running countdown before the bar is hidden.
            validationTimeoutProgressBar.clearAnimation();
            validationTimeoutProgressBar.setVisibility(View.GONE);
        }
    }

    private static void onNoInternetDismissed(DialogInterface dialog, int which) {
        // Do nothing
    }

    @Override
    public void startValidationTimeout(int timeoutSeconds) {
        // The screen width in pixels becomes the bar's maximum, so one progress unit equals one
        // pixel of width.
        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        int width = size.x;

        validationTimeoutProgressBar.setMax(width);

        // The animation is given the width and 0 as its bounds.
        ProgressAnimation progressAnimation = new ProgressAnimation(validationTimeoutProgressBar, width, 0);
        // Seconds are converted to milliseconds, e.g. 30 gives 30000 ms.
        progressAnimation.setDuration(timeoutSeconds * 1000);
        progressAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The presenter is told only when the animation ends.
                presenter.onValidationTimeout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        validationTimeoutProgressBar.startAnimation(progressAnimation);
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        // Invalidating triggers onCreateOptionsMenu again, which reads the new flag.
        menuEnabled = enabled;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void openScanner() {
        // Finishing means back from the scanner does not return to this credential.
        startActivity(new Intent(this, ScannerActivity.class));
        finish();
    }

    @Override
    public void goBack() {
        // Routes through onBackPressed, so an open overlay closes before the screen does.
        onBackPressed();
    }

    /**
     * Two fixed pages: 0 is the overview and 1 the details. getCount() returns that count.
     */
    private class CredentialPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both fragments are built once in the constructor and getItem(int) returns those same
         * instances. Credential updates and reloads therefore reach the pages being shown.
         */
        List<BaseFragment> pages = new ArrayList<>(2);

        /**
         * The two page fragments are built when the adapter is constructed.
         */
        CredentialPagerAdapter(FragmentManager fm) {
            super(fm);

            //Setup fragments
            pages.add(CredentialOverviewFragment.newInstance(ViewCredentialActivity.this));
            pages.add(CredentialDetailsFragment.newInstance());
        }

        public void updateCredential(Credential credential) {
            for (BaseFragment page : pages) {
                page.showCredential(credential);
            }
        }

        public void reloadFragments() {
            for (BaseFragment page : pages) {
                page.onReset();
            }
        }


        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 get string-resource titles; anything else uses the superclass
            // default.
            if (position == 0) {
                return getString(R.string.tab_title_overview);
            } else if (position == 1) {
                return getString(R.string.tab_title_details);
            } else {
                return super.getPageTitle(position);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void peekPager() {
        // The peek drags a quarter of the pager width, e.g. 1080 px gives 270 px, over 1000 ms.
        final int pageDistance = viewPager.getWidth();
        final float peekDistance = pageDistance * 0.25f;
        final ValueAnimator peekAnimator = ValueAnimator.ofFloat(0f, 1f);

        peekAnimator.setDuration(1000);
        peekAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private float previousOffset = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The target offset grows with the animation fraction; at 0.5 of 270 px it is 135
                // px.
                float offset = peekDistance * valueAnimator.getAnimatedFraction();

                try {
                    // Passes only the change since the last frame, previousOffset minus offset,
                    // which is negative, so the content moves left by a total equal to
                    // peekDistance.
                    viewPager.fakeDragBy(previousOffset - offset);
                } catch (NullPointerException ex) {
                    Timber.i("Peek cancelled due to user input.");
                    peekAnimator.cancel();
                }

                previousOffset = offset;
            }
        });

        peekAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    viewPager.endFakeDrag();
                } catch (NullPointerException ex) {
                    // Ignored
                }
                // Set whether the peek finished or was cancelled, so onResume stops scheduling it.
                preferences.setCredentialPeek(true);
            }
        });

        // If viewPager.beginFakeDrag() is false, nothing starts and the preference stays unset, so the peek is
        // tried again on a later view.
        if (viewPager.beginFakeDrag()) {
            peekAnimator.start();
        }
    }
}
