/*
 * Shows a three-slide intro carousel to users who have no account, and routes signed-in users
 * onward. onCreate injects dependencies and returns before building any layout when an account
 * already exists, so onResume runs checkVerificationStatus; a successful login also reaches that
 * check. The check reads the access token on a background thread and picks the next screen from
 * the verified role and two stored flags. openNextScreen then adds a PIN setup step when no PIN
 * exists, and finishes this activity. A Handler advances the slides every five seconds, and a
 * Custom Tabs connection bound in onStart and released in onStop serves the signup link.
 */
package au.gov.sa.my.ui.activities;

import android.Manifest;
import android.accounts.AccountsException;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.authentication.AccountSession.LoginCallback.LoginResult;
import au.gov.sa.my.authentication.JwtUtils;
import au.gov.sa.my.di2.IntroComponent;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.network.NetworkStatus;
import au.gov.sa.my.repositories.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;
import com.ifttt.sparklemotion.SparkleMotion;
import com.ifttt.sparklemotion.SparkleViewPagerLayout;
import com.ifttt.sparklemotion.animations.AlphaAnimation;
import com.ifttt.sparklemotion.animations.TranslationAnimation;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

/**
 * Intro screen with the slides carousel and the login, signup and check-in actions.
 */
public class IntroActivity extends AppCompatActivity {

    @BindView(R.id.intro_activity_root)
    protected RelativeLayout rootView;
    @BindView(R.id.view_pager_layout)
    protected SparkleViewPagerLayout viewPagerLayout;
    @BindView(R.id.circle_indicator)
    protected CircleIndicator circleIndicator;
    @BindView(R.id.btn_login)
    protected Button loginButton;
    @BindView(R.id.btn_signup)
    protected TextView signupButton;

    /**
     * hasAccount on this object decides both whether onCreate builds the UI and whether onResume
     * routes the user on.
     */
    @Inject
    protected AccountSession authManager;
    @Inject
    protected ForceUpdateManager updateChecker;
    @Inject
    protected NetworkStatus networkStatus;
    @Inject
    protected PreferenceStore userRepository;
    /**
     * Consulted only in openNextScreen, to decide whether PIN setup must come before the next
     * screen.
     */
    @Inject
    protected PinManager pinManager;

    /**
     * Both stay null when onCreate returned early for a signed-in user, which is why onPause
     * checks them before use.
     */
    private Runnable autoAdvanceTask;
    private Handler handler;

    /**
     * Set when the bind succeeds, and kept on disconnect, when the binding still holds. Cleared
     * just before unbinding.
     */
    private boolean customTabsBound;
    private CustomTabsServiceConnection customTabsConnection;
    private CustomTabsClient customTabsClient;
    private CustomTabsSession customTabsSession;

    /**
     * Set once by checkVerificationStatus and never cleared here, so routing runs at most once per
     * activity instance, whether onResume or the login callback triggers it; onStart also skips
     * the Custom Tabs bind once it is set.
     */
    private final AtomicBoolean verificationStarted = new AtomicBoolean(false);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come first, because authManager, read on the next line, is only
        // assigned by inject.
        IntroComponent.newBuilder()
                .setAppComponent(DigitalPassApplication.from(this).getAppComponent())
                .build()
                .inject(this);

        if (authManager.hasAccount()) {
            // If the user is logged in, return immediately. This activity will be finished in onResume()
            return;
        }

        // From here on the UI is built only for users with no account, so the bound views and the
        // auto-advance Handler exist only on this path.
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);
        setupSparkleCarAnimations();
        setupNotificationAnimations();
        setupVerifyAnimations();
        setupViewPager();

        // The update dialog cannot be closed by back or by tapping outside it, so while a forced
        // update is pending it stays over the carousel.
        if (updateChecker.isForceUpdating()) {

            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.intro_update_prompt_title)
                    .setMessage(R.string.intro_update_prompt_message)
                    .setPositiveButton(R.string.intro_update_prompt_get_update_button_label, (di, i) -> this.openAppStorePage(di, i))
                    .create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Set after show, when the button exists, so that a tap opens the store but leaves the
            // dialog up.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> openAppStorePage(dialog, AlertDialog.BUTTON_POSITIVE));
        }

        // The auto-logout notice appears only when the launching Intent carries
        // show_auto_logout_message set to true; a missing extra reads as false.
        final boolean showAutoLogoutMessage = getIntent().getBooleanExtra("show_auto_logout_message", false);
        if (showAutoLogoutMessage) {
            showAutoLogoutMessage();
        }
    }

    /**
     * Both parameters are unused; the signature matches DialogInterface.OnClickListener so the
     * same method serves the builder's button and the later View listener.
     */
    private void openAppStorePage(DialogInterface di, int i) {
        startActivity(new Intent(Intent.ACTION_VIEW, AppConstants.PLAY_STORE_LISTING_URL));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once routing has begun this activity is on its way to another screen, so a fresh Custom
        // Tabs bind would serve no signup tap.
        if (verificationStarted.get()) return;
        bindCustomTabsService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Signed-out users stay on the carousel. A signed-in user is routed from every resume, but
        // verificationStarted lets the check run only once.
        if (!authManager.hasAccount()) return;

        checkVerificationStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes any pending auto-advance tick, so no page change fires while the activity is
        // paused.
        if (handler != null && autoAdvanceTask != null) handler.removeCallbacks(autoAdvanceTask);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unbind only if the bind succeeded. The flag is cleared first, so an unbind that throws
            // is not attempted again on the next stop.
            if (customTabsBound) {
                customTabsBound = false;
                unbindService(customTabsConnection);
            }
        } catch (final Exception e) {
            // A failed unbind is logged and otherwise ignored, so stopping the activity carries
            // on.
            Timber.i(e, "Unable to unbind custom tabs service.");
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to Nammu delivers the camera result to the PermissionCallback registered in
        // showCheckin.
        pl.tajchert.nammu.Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.btn_login)
    protected void showLogin() {
        //Start the account login flow
        authManager.login(this, this::onLoginResult);
    }

    /**
     * Only SUCCESS and FAIL are handled; any other LoginResult value leaves the screen as it is.
     */
    private void onLoginResult(final LoginResult result) {
        switch (result) {
            case SUCCESS:
                // SUCCESS reaches the same routing check that onResume uses; verificationStarted
                // ensures only the first of the two runs it.
                checkVerificationStatus();
                break;
            case FAIL:
                showLoginError();
                break;
        }
    }

    @OnClick(R.id.btn_signup)
    protected void showSignup() {
        // customTabsSession is assigned only in onCustomTabsServiceConnected and is null before
        // that; it is the session on which WEBSITE_URL was announced through mayLaunchUrl.
        new CustomTabsIntent.Builder(customTabsSession).build().launchUrl(this, AppConstants.WEBSITE_URL);
    }

    @OnClick(R.id.btn_checkin)
    protected void showCheckin() {
        // With camera access already granted, the scanner opens at once. Otherwise Nammu asks, and
        // its answer arrives later through onRequestPermissionsResult.
        if (pl.tajchert.nammu.Nammu.hasPermission(this, Manifest.permission.CAMERA)) {
            startActivity(new Intent(this, QrScannerActivity.class));
        } else {
            // Both paths lead to the same scanner. permissionGranted opens it, and permissionRefused
            // explains why check-in needs the camera.
            pl.tajchert.nammu.Nammu.askForPermission(this, Manifest.permission.CAMERA, new pl.tajchert.nammu.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    startActivity(new Intent(IntroActivity.this, QrScannerActivity.class));
                }

                @Override
                public void permissionRefused() {
                    // show prompt dialog
                    new AlertDialog.Builder(IntroActivity.this)
                            .setTitle(R.string.credentials_list_permission_denied_dialog_title)
                            .setMessage(R.string.intro_checkin_permission_denied_dialog_description)
                            .setIcon(R.drawable.warning_yellow)
                            .setPositiveButton(R.string.dialog_ok, IntroActivity::onPermissionDeniedDialogClick)
                            .show();
                }
            });
        }
    }

    /**
     * Positive button handler for the camera-refused dialog. Pressing an AlertDialog button closes
     * the dialog by itself, so nothing is left to do.
     */
    private static void onPermissionDeniedDialogClick(final DialogInterface dialog, final int which) {
        // Nothing to do.
    }

    /* Animations for the images of the first slide. */
    private void setupSparkleCarAnimations() {
        // Each SparkleMotion chain ties animations to one page index of the pager and to the views
        // with the given id; page 0 matches the first layout the adapter inflates.
        SparkleMotion.with(viewPagerLayout)
                .animate(new Animation[]{
                        new AlphaAnimation(Page.singlePage(0), 1.0f, 0.0f)})
                .animate(new Animation[]{
                        new TranslationAnimation(Page.singlePage(0), 0, 0, -700f, 0, false)
                })
                .on(new int[]{R.id.img_car_icon});

        SparkleMotion.with(viewPagerLayout)
                .animate(new Animation[]{
                        new AlphaAnimation(Page.singlePage(0), 1.0f, 0.0f)
                })
                .animate(new Animation[]{
                        new TranslationAnimation(Page.singlePage(0), 0, 0, -400f, 0, false)
                })
                .on(new int[]{R.id.img_cards_shadow});

        SparkleMotion.with(viewPagerLayout)
                .animate(new Animation[]{
                        new AlphaAnimation(Page.singlePage(0), 1.0f, 0.0f)
                })
                .animate(new Animation[]{
                        new TranslationAnimation(Page.singlePage(0), 0, 0, -400f, 0, false)
                })
                .on(new int[]{R.id.img_cards});
    }

    /* Animations for the images of the second slide, the notifications. */
    private void setupNotificationAnimations() {
        // Notification 1
        SparkleMotion.with(viewPagerLayout)
                .animate(new Animation[]{
                        new AlphaAnimation(Page.singlePage(1), 1.0f, -0.2f)})
                .animate(new Animation[]{
                        new TranslationAnimation(Page.singlePage(1), 0, 0, 0, -100, true)
                })
                .on(new int[]{R.id.img_notification_1});

        // Notification 2
        SparkleMotion.with(viewPagerLayout)
                .animate(new Animation[]{
                        new AlphaAnimation(Page.singlePage(1), 1.0f, -0.8f)})
                .animate(new Animation[]{
                        new TranslationAnimation(Page.singlePage(1), 0, 0, 0, -150, true)
                })
                .on(new int[]{R.id.img_notification_2});

        // Notification 3
        SparkleMotion.with(viewPagerLayout)
                .animate(new Animation[]{
                        new AlphaAnimation(Page.singlePage(1), 1.0f, -1.6f)})
                .animate(new Animation[]{
                        new TranslationAnimation(Page.singlePage(1), 0, 0, 0, -200, true)
                })
                .on(new int[]{R.id.img_notification_3});

        // Notification shadow, without translation
        SparkleMotion.with(viewPagerLayout)
                .animate(new Animation[]{
                        new AlphaAnimation(Page.singlePage(1), 1.0f, -10f)})
                .animate(new Animation[]{
                        new TranslationAnimation(Page.singlePage(1), 0, 0, 0, 0, true)
                })
                .on(new int[]{R.id.img_notification_shadow});
    }

    /* Animations for the images of the third slide, verification. */
    private void setupVerifyAnimations() {

        // Both verification images use page index 2, the third slide, with the same translation
        // and different alpha end values.
        SparkleMotion.with(viewPagerLayout)
                .animate(new Animation[]{
                        new AlphaAnimation(Page.singlePage(2), 1.0f, -5.0f)})
                .animate(new Animation[]{
                        new TranslationAnimation(Page.singlePage(2), 0, 0, -400f, 0, false)
                })
                .on(new int[]{R.id.img_verify_phone_shadow});

        SparkleMotion.with(viewPagerLayout)
                .animate(new Animation[]{
                        new AlphaAnimation(Page.singlePage(2), 1.0f, -1.0f)})
                .animate(new Animation[]{
                        new TranslationAnimation(Page.singlePage(2), 0, 0, -400f, 0, false)
                })
                .on(new int[]{R.id.img_verify_shield});
    }

    /**
     * Must run after ButterKnife.bind, since viewPagerLayout and circleIndicator have to be bound
     * already.
     */
    private void setupViewPager() {
        viewPagerLayout.getViewPager().setAdapter(new IntroSlidesAdapter());

        // Any touch cancels the pending tick, so the carousel stops moving by itself once the user
        // interacts with it. Returning false lets the pager still handle the touch. handler is
        // assigned below, before any touch can arrive.
        viewPagerLayout.getViewPager().setOnTouchListener((view, event) -> {
            handler.removeCallbacks(autoAdvanceTask);
            return false;
        });

        circleIndicator.setViewPager(viewPagerLayout.getViewPager());

        autoAdvanceTask = () -> autoAdvancePage();
        handler = new Handler();
        // The first tick comes after five seconds; autoAdvancePage posts the next one while pages
        // remain.
        handler.postDelayed(autoAdvanceTask, 5000L);
    }

    private void autoAdvancePage() {
        final int currentPage = viewPagerLayout.getViewPager().getCurrentItem();
        smoothScrollPage(viewPagerLayout.getViewPager());
        // currentPage is read before the scroll. With three slides, page 0 gives 1 < 3 and page 1
        // gives 2 < 3, so ticks continue; page 2 gives 3 < 3, and no further tick is posted.
        if(currentPage + 1 < viewPagerLayout.getViewPager().getAdapter().getCount())
            handler.postDelayed(autoAdvanceTask, 5000L);
    }

    private void smoothScrollPage(final ViewPager pager) {
        // The animator runs from 0 to 1 over 500 ms, and onAnimationUpdate turns each value into a
        // drag distance.
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Scrolls one page forward by fake-dragging the pager across its width.

            private float lastOffset = 0f;

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Each frame drags by the previous offset minus the new one, which is negative and
                // moves the content toward the next page. For example, with a 1080 px pager and
                // fractions 0.25 then 0.5, offsets 270 then 540 give a drag of -270; all drags
                // together add up to -1080, one full width.
                final float newOffset = animation.getAnimatedFraction() * pager.getWidth();
                final float dragX = lastOffset - newOffset;
                lastOffset = newOffset;
                pager.fakeDragBy(dragX);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // End the fake drag so the pager settles on the target page.
                pager.endFakeDrag();
            }
        });
        // Only animate if the fake drag could be started.
        if (pager.beginFakeDrag()) {
            animator.start();
        }
    }

    private void showAutoLogoutMessage() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.intro_auto_logout_message_title)
                .setMessage(R.string.intro_auto_logout_message_body)
                .setPositiveButton(R.string.dialog_ok, IntroActivity::dismissAutoLogoutDialog)
                .show();
    }

    private static void dismissAutoLogoutDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    private void bindCustomTabsService() {
        // onStop unbinds through this field, so it must hold the connection that is passed to the
        // bind below.
        customTabsConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(final ComponentName name, final CustomTabsClient client) {
                customTabsClient = client;

                //Initialise custom tabs client.
                customTabsClient.warmup(0L);
                // The session created here is the one showSignup passes to
                // CustomTabsIntent.Builder; mayLaunchUrl announces WEBSITE_URL on it before the
                // user taps.
                customTabsSession = customTabsClient.newSession(null);
                customTabsSession.mayLaunchUrl(AppConstants.WEBSITE_URL, null, null);
                customTabsBound = true;
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                // customTabsSession is not reset here, so showSignup still passes the last session
                // it received.
                customTabsClient = null;
            }
        };

        // Only the Chrome package is asked for the service. A false result means the bind was not
        // accepted, and onStop then skips unbindService.
        customTabsBound = CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", customTabsConnection);
    }

    private void showLoginError() {
        // Connectivity is checked at the moment the failure is reported. Online means an unknown
        // or server error, offline means no connection, and each case shows its own dialog.
        if (networkStatus.isConnected()) {
            Timber.w("Login failed due to an unknown error.");
            new AlertDialog.Builder(this)
                    .setTitle(R.string.intro_server_error_title)
                    .setMessage(R.string.intro_server_error_body)
                    .setPositiveButton(R.string.dialog_ok, IntroActivity::onServerErrorDialogClick)
                    .show();
        } else {
            Timber.w("Login failed due to a network error.");
            new AlertDialog.Builder(this)
                    .setTitle(R.string.intro_no_internet_error_title)
                    .setMessage(R.string.intro_no_internet_error_body)
                    .setPositiveButton(R.string.dialog_ok, IntroActivity::onNoInternetDialogClick)
                    .show();
        }
    }

    private void checkVerificationStatus() {
        // Prevents this flow from happening if already started
        if(!verificationStarted.compareAndSet(false, true)){
            return;
        }

        // Prevent the user from double clicking and starting the flow twice.
        disableLoginButtons();

        // The token lookup runs on AsyncTask's background thread; onPostExecute handles the result
        // on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(final Void... params) {
                try {
                    final String accessToken = authManager.getAccessToken();
                    return JwtUtils.hasVerifiedRole(accessToken);
                } catch (final IOException | AccountsException e) {
                    Timber.w(e, "Failed to retrieve auth token. Defaulting to 'not verified'.");
                    return false;
                }
            }

            @Override
            protected void onPostExecute(final Boolean verified) {
                // An unverified user goes to CredentialListActivity if already prompted, or to
                // VerificationPromptActivity if not. A verified user goes to AutoAddActivity until
                // auto-adding is done, then to CredentialListActivity.
                if (!verified) {
                    // Show the verification prompt only if the user has not been prompted yet.
                    if (userRepository.isVerificationPromptShown()) {
                        Timber.d("User is not verified and has been prompted. Skipping verification prompt.");
                        openNextScreen(CredentialListActivity.class);
                    } else {
                        Timber.d("User is not verified and has not been prompted. Showing verification prompt.");
                        openNextScreen(VerificationPromptActivity.class);
                    }
                } else if (!userRepository.isAutoAddingDone()) {
                    // The user is verified but auto-adding has not been done yet
                    Timber.d("User is verified and auto-adding has not been done. Starting auto-add process.");
                    openNextScreen(AutoAddActivity.class);
                } else {
                    // The user is verified and auto-adding has been done. Show them the credential list
                    Timber.d("User is verified and auto-adding has been done. Skipping auto-add process.");
                    openNextScreen(CredentialListActivity.class);
                }
            }
        }.execute();
    }

    private void disableLoginButtons() {
        // These views are null when onCreate returned early for a signed-in user, because
        // ButterKnife.bind never ran; the checks keep that path from failing.
        if (loginButton != null) loginButton.setClickable(false);
        if (signupButton != null) signupButton.setClickable(false);
    }

    private void openNextScreen(final Class<? extends Activity> nextActivity) {
        // If the user does not have a PIN. We pass in the next activity to set pin activity
        // so it can navigate the user back to the expected screen after setting a PIN.
        final Intent mainIntent = new Intent(this, nextActivity);
        // With a PIN set, the next screen opens directly. Otherwise SetPinActivity receives the
        // next screen's Intent together with logout_on_fail set to true. Both paths finish this
        // activity, so it leaves the back stack.
        if (pinManager.hasPin()) {
            startActivity(mainIntent);
            finish();
            return;
        }

        final Intent setPinIntent = SetPinActivity.createIntent(this, mainIntent);
        setPinIntent.putExtra("logout_on_fail", true);
        startActivity(setPinIntent);
        finish();
    }

    private static void onNoInternetDialogClick(final DialogInterface dialog, final int which) {
        // Nothing to do.
    }

    private static void onServerErrorDialogClick(final DialogInterface dialog, final int which) {
        // Nothing to do.
    }

    /** Page adapter for intro slides in the intro activity. */
    private static class IntroSlidesAdapter extends PagerAdapter {

        /**
         * Returns the inflated view itself as the page key: isViewFromObject compares keys by
         * identity, and destroyItem casts the key back to a View to remove it.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View view = createSlideView(container, position);
            if (view != null) container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Must match the cases in createSlideView and the page indices 0 to 2 used by the
            // SparkleMotion setup; autoAdvancePage also reads this count to stop.
            return 3;
        }

        private View createSlideView(final ViewGroup container, final int position) {
            final LayoutInflater inflater = LayoutInflater.from(container.getContext());
            switch (position) {
                case 0:
                    return inflater.inflate(R.layout.slide_intro_1, container, false);
                case 1:
                    return inflater.inflate(R.layout.slide_intro_2, container, false);
                case 2:
                    return inflater.inflate(R.layout.slide_intro_3, container, false);
                default:
                    // getCount keeps the pager from asking for any position outside 0 to 2, so
                    // reaching this line means the two have gone out of step.
                    throw new RuntimeException("Expected 'position' between 0 and 2 inclusive. Received: " + position);
            }
        }
    }
}
