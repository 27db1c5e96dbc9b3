/*
 * Shows the user's credentials and vehicles in one scrolling list and acts as the view that a
 * presenter drives through the VehiclesView callbacks implemented here. onCreate builds the
 * presenter from injected dependencies and sets up the adapter click handling, the refresh gesture
 * and layout offsets tied to the app bar height. Each onResume attaches this view to the
 * presenter, checks Play Services, schedules a one-off refresh and a first-run guided tour, and
 * runs a maintenance check limited to once an hour per process; onStop detaches the view and
 * cancels the pending tour start. The tour is a chain of steps: a showcase circle on the toolbar
 * add button with a note, then, after a tap, the scan button, then a fade-out that restores the
 * status bar and may offer the auto-start setting. The maintenanceChecking flag, shared by the
 * maintenance callback and the delayed tour runnable, stops the tour from starting while a check
 * is running or a maintenance dialog is open.
 */
package au.gov.sa.my.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.ActivityTracker;
import au.gov.sa.my.connectivity.CredentialStatusFormatter;
import au.gov.sa.my.di2.CredentialListComponent;
import au.gov.sa.my.network.models.MaintenanceStatus;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.play.SafetyNetAttestation;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.Vehicle;
import au.gov.sa.my.ui.adapters.CredentialRecyclerViewAdapter;
import au.gov.sa.my.ui.contracts.VehiclesView;
import au.gov.sa.my.ui.custom_views.HighlightNoteView;
import au.gov.sa.my.ui.custom_views.MaintenanceModeDialog;
import au.gov.sa.my.ui.fragments.VehicleDetailsBottomSheetFragment;
import au.gov.sa.my.ui.presenters.CredentialsPresenter;
import au.gov.sa.my.ui.widgets.CircleTransformation;
import au.gov.sa.my.ui.widgets.MaintenanceChecker;
import au.gov.sa.my.ui.widgets.TopSpacingItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The presenter calls the VehiclesView methods below. Several of them do something other than
 * their names suggest, so each one is described by what its body does.
 */
public class CredentialListActivity extends BaseDigitalPassActivity implements VehiclesView {

    /**
     * Static, so every instance of this activity in the process shares it. It holds a wall-clock
     * time in milliseconds. Because it starts at 0, the first check after process start always
     * runs.
     */
    private static long lastMaintenanceCheck = 0;

    /**
     * Not injected. onCreate builds it from the injected fields below, so it only exists after
     * injection has run.
     */
    CredentialsPresenter presenter;
    @Inject
    VehicleRepository vehicleRepository;
    @Inject
    CredentialRepository credentialRepository;
    /**
     * Used only to cancel a removed vehicle's scheduled notifications. The other field of the same
     * type is the one handed to the presenter.
     */
    @Inject
    ExpiryAlarmScheduler vehicleNotifier;
    @Inject
    PreferenceStore userPreferences;
    /**
     * Handed to the presenter constructor as is. This class makes no calls on it.
     */
    @Inject
    SafetyNetAttestation sessionManager;
    @Inject
    ExpiryAlarmScheduler notificationHelper;
    /**
     * Queried by checkMaintenanceStatus, at most once an hour.
     */
    @Inject
    MaintenanceChecker maintenanceRepository;
    /**
     * Produces the status text that is passed to the PIN entry screen for pinned credentials.
     */
    @Inject
    CredentialStatusFormatter statusFormatter;

    CredentialRecyclerViewAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.licence_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Its visibility changes in three places: setLoading, the scroll listener and the tour, which
     * forces it visible.
     */
    @BindView(R.id.btn_fab)
    FloatingActionButton fabScan;

    /**
     * Created with the no-argument constructor in onCreate, so it posts to the main thread. The
     * maintenance result is posted through it.
     */
    private Handler mainHandler;
    /**
     * Recreated on every resume. Only the tour runnable is posted to it, so onStop can cancel that
     * runnable without touching anything else.
     */
    private Handler delayedHandler;
    /**
     * An instance field, so the forced refresh runs once per activity instance, not on every
     * resume. A recreated activity refreshes again.
     */
    private boolean initialRefreshDone = false;
    /**
     * True from the start of a maintenance check until the result shows no maintenance, the
     * maintenance dialog closes, or the check fails. The tour will not start while it is true.
     */
    private boolean maintenanceChecking;
    private com.github.amlcurran.showcaseview.ShowcaseView showcaseView;
    /**
     * Replaced at each tour step. The fade and position methods act on whichever note this field
     * holds at the time they run.
     */
    private HighlightNoteView highlightNoteView;
    /**
     * Holds the last error snackbar so the tour can dismiss it before it starts.
     */
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licence_list);
        // Binding has to follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);

        // Fills the @Inject fields from a per-screen component built on the user component. This
        // must finish before the presenter is constructed, since the constructor reads those
        // fields.
        CredentialListComponent.newBuilder()
                .setAppComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);

        mainHandler = new Handler();
        presenter = new CredentialsPresenter(vehicleRepository, credentialRepository, userPreferences, sessionManager, new AccountChecker(this), notificationHelper);

        // semi-transparent appbar
        int primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        // Keeps the primary RGB and sets alpha to 204 of 255, about 80% opaque. For example, a
        // primary of 0xFF1565C0 becomes 0xCC1565C0.
        int transColor = Color.argb(204, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        appBarLayout.setBackgroundColor(transColor);

        setSupportActionBar(toolbar);

        adapter = new CredentialRecyclerViewAdapter(this);
        adapter.setCredentialListener(new CredentialRecyclerViewAdapter.ItemActionListener<Credential, CredentialRecyclerViewAdapter.CredentialViewHolder>() {
            @Override
            public void onItemClicked(Credential item, CredentialRecyclerViewAdapter.CredentialViewHolder viewHolder) {
                View v = viewHolder.getRootView();
                // The next screen scales up from the centre of the tapped row, starting at zero
                // size.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v, v.getWidth()/2, v.getHeight()/2, 0, 0);
                // A pinned credential routes through PIN entry until the tracker reports the PIN
                // as verified. Color.parseColor throws IllegalArgumentException for a colour
                // string it cannot parse.
                if (item.isPinned() && !tracker.isPinVerified()) {
                    // require PIN entry first
                    Intent intent = EnterCredentialPinActivity.createIntent(CredentialListActivity.this, item.getTypeName(), statusFormatter.describeStatus(item), Color.parseColor(item.getDisplayColour()), item.getTitle());
                    startActivity(intent, options.toBundle());
                } else {
                    Intent intent = new Intent(CredentialListActivity.this, ViewCredentialActivity.class);
                    // The credential's title is the value sent under the ID extra.
                    intent.putExtra(ViewCredentialActivity.CREDENTIAL_ID_EXTRA, item.getTitle());
                    startActivity(intent, options.toBundle());
                }
            }
            @Override
            public void onRenewRequested(Credential item) {
                // The barcode string is parsed as a URI and opened with ACTION_VIEW. A null
                // barcode does nothing.
                if (item.getBarcode() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getBarcode()));
                    startActivity(intent);
                }
            }
        });
        adapter.setVehicleListener(new CredentialRecyclerViewAdapter.ItemActionListener<Vehicle, CredentialRecyclerViewAdapter.RegoViewHolder>() {
            @Override
            public void onItemClicked(Vehicle item, CredentialRecyclerViewAdapter.RegoViewHolder viewHolder) {
                // The bottom sheet reports back through this listener. Both of its callbacks force
                // a refresh, so the list picks up the change.
                BottomSheetDialogFragment frag = VehicleDetailsBottomSheetFragment.newInstance(item, new VehicleDetailsBottomSheetFragment.VehicleActionListener() {
                    @Override
                    public void onVehicleRemoved(Vehicle vehicle) {
                        // Removing a vehicle forces a refresh and cancels that vehicle's
                        // scheduled notifications; a nickname change only refreshes.
                        presenter.refreshCredentials(true);

                        // clear notifications for this vehicle
                        vehicleNotifier.cancelVehicle(vehicle);
                    }

                    @Override
                    public void onNicknameChanged(Vehicle vehicle) {
                        presenter.refreshCredentials(true);
                    }
                });
                frag.show(getSupportFragmentManager(), frag.getTag());
            }
            @Override
            public void onRenewRequested(Vehicle item) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Scrolling content upward (dy > 0) hides the scan button. Any other scroll, including dy
        // == 0, shows it again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    fabScan.hide();
                } else {
                    fabScan.show();
                }
            }
        });

        // Runs on the first layout pass, once the app bar has a real height, and then unregisters
        // itself. The list's top spacing becomes the app bar height plus 8 dp, so the first item
        // is not hidden behind the semi-transparent bar. For example, a 168 px bar at density 3
        // gives 168 + 24 = 192 px.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private RecyclerView.ItemDecoration mItemDecoration;
            @Override
            public void onGlobalLayout() {
                // add top spacing dynamically to keep content below the toolbar
                if(mItemDecoration != null) {
                    recyclerView.removeItemDecoration(mItemDecoration);
                }
                mItemDecoration = new TopSpacingItemDecoration(appBarLayout.getHeight() + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, getResources().getDisplayMetrics()));
                recyclerView.addItemDecoration(mItemDecoration);
                appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Also waits for the app bar to be measured. The spinner starts at the bar's bottom edge
        // and settles 32 dp below it; at density 2 a 168 px bar gives 168 to 232 px.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // start the refresh spinner below the app bar
                swipeRefreshLayout.setProgressViewOffset(true, appBarLayout.getHeight(),
                        appBarLayout.getHeight() + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0F, getResources().getDisplayMetrics()));
                appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // A pull-to-refresh calls the presenter's sync. The retry actions and the first resume
        // call refreshCredentials(true) instead.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshList());

        setupUpdateCheck();
    }

    private void refreshList() {
        presenter.syncCredentials();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaches this view for presenter callbacks. It is paired with setValue(null) in onStop.
        presenter.setValue(this);
        presenter.checkPlayServices();

        // start the tour after a short delay if it hasn't been shown yet
        delayedHandler = new Handler(getMainLooper());
        // Fires after 600 ms, but only if a credential has been viewed once, the tour flag is not
        // yet set, the app is in the foreground, and no maintenance check is pending. The flag is
        // set before the tour starts, so the tour is offered once even if it is interrupted.
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( userPreferences.isCredentialViewedOnce() && !userPreferences.isCredentialListHighlight() &&
                        ActivityTracker.isInForeground(getApplication()) && !maintenanceChecking) {
                    userPreferences.setCredentialListHighlight(true);
                    dismissSnackbarAndStartTour();
                }
            }
        }, 600);

        // refresh the credentials once, shortly after the first resume
        new Handler(getMainLooper()).postDelayed(() -> {
            // Runs 500 ms after resume, ahead of the 600 ms tour runnable. It is posted to its own
            // handler, so onStop does not cancel it.
            if (!initialRefreshDone) {
                initialRefreshDone = true;
                presenter.refreshCredentials(true);
            }
        }, 500);

        // Called on every resume. The method throttles itself to one check per hour.
        checkMaintenanceStatus();
    }

    @Override
    protected void onStop() {
        presenter.setValue(null);
        if(delayedHandler != null) {
            // Drops the tour start if it has not fired yet. The 500 ms refresh runnable is left in
            // place.
            delayedHandler.removeCallbacksAndMessages(null);
        }

        // Does nothing unless a tour note is showing. If one is, it fades out and ends the tour.
        fadeOutHighlight();

        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_licence_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_add:
                startActivity(new Intent(this, SelectLicenceTypeActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the permission helper used by the scan and check-in buttons. That
        // helper fires its granted or refused callbacks from here.
        pl.tajchert.nammu.Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.btn_add)
    protected void onBtnAdd() {
        startActivity(new Intent(this, SelectLicenceTypeActivity.class));
    }

    @OnClick(R.id.btn_fab)
    protected void onScanClick() {
        // Until the intro flag is set, a tap opens the instructions screen. Camera permission is
        // only requested once the intro has been shown.
        if (!userPreferences.isScanIntroShown()) {
            startActivity(new Intent(this, ScannerInstructionsActivity.class));
        } else {
            pl.tajchert.nammu.Nammu.askForPermission(CredentialListActivity.this, Manifest.permission.CAMERA,
                    new pl.tajchert.nammu.PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            startActivity(new Intent(CredentialListActivity.this, ScannerActivity.class));
                        }

                        @Override
                        public void permissionRefused() {
                            // On refusal a warning dialog is shown. Its OK handler is empty,
                            // because an AlertDialog button already closes the dialog.
                            new AlertDialog.Builder(CredentialListActivity.this)
                                    .setTitle(R.string.credentials_list_permission_denied_dialog_title)
                                    .setMessage(R.string.credentials_list_permission_denied_dialog_description)
                                    .setIcon(R.drawable.warning_yellow)
                                    .setPositiveButton(R.string.dialog_ok, (dialog, which) -> onPermissionDeniedOk(dialog, which))
                                    .show();
                        }

                        private static void onPermissionDeniedOk(DialogInterface dialog, int which) {
                        }
                    });
        }
    }

    @OnClick(R.id.btn_checkin)
    protected void onCheckinClick() {
        // Unlike the scan button, check-in has no intro step. It asks for camera permission on
        // every tap and then opens the QR scanner.
        pl.tajchert.nammu.Nammu.askForPermission(CredentialListActivity.this, Manifest.permission.CAMERA,
                new pl.tajchert.nammu.PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        startActivity(new Intent(CredentialListActivity.this, QrScannerActivity.class));
                    }

                    @Override
                    public void permissionRefused() {
                        new AlertDialog.Builder(CredentialListActivity.this)
                                .setTitle(R.string.credentials_list_permission_denied_dialog_title)
                                .setMessage(R.string.credentials_list_permission_denied_dialog_description)
                                .setIcon(R.drawable.warning_yellow)
                                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> onPermissionDeniedOk(dialog, which))
                                .show();
                    }

                    private static void onPermissionDeniedOk(DialogInterface dialog, int which) {
                    }
                });
    }

    @Override
    public void setLoading(boolean loading) {
        // The presenter passes Play Services availability here; scanning needs it, so the scan
        // FAB follows it.
        fabScan.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setEmpty(boolean empty) {
        // The empty view is shown only when the list is empty.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVehicles(List<Credential> credentials, List<Vehicle> vehicles) {
        // Both lists go to the adapter in one call, and the adapter lays them out together.
        adapter.updateItems(credentials, vehicles);
    }

    /**
     * Shows the no-internet snackbar, with a retry that forces a refresh. It is kept in the field
     * so the tour can dismiss it.
     */
    @Override
    public void hideContent() {
        // show error
        snackbar = Snackbar.make(coordinatorLayout, R.string.credentials_list_no_internet_error, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.snackbar_try_again, (view) -> onNoInternetRetry(view)).show();
    }

    private void onNoInternetRetry(View view) {
        presenter.refreshCredentials(true);
    }

    /**
     * Shows the server-error snackbar, with the same forced-refresh retry as the no-internet case.
     */
    @Override
    public void showContent() {
        // show error
        snackbar = Snackbar.make(coordinatorLayout, R.string.credentials_list_server_error, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.snackbar_try_again, (view) -> onServerErrorRetry(view)).show();
    }

    private void onServerErrorRetry(View view) {
        presenter.refreshCredentials(true);
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A user-resolvable error shows the
     * install dialog once per install, through the stored notice flag, but the result is false
     * either way. Other errors return false with no dialog.
     */
    @Override
    public boolean isActive() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode) && !userPreferences.isGooglePlayNoticeShown()) {
                // mark as notified
                userPreferences.setGooglePlayNoticeShown(true);

                // display the dialog
                new AlertDialog.Builder(this)
                        .setTitle("Google Play Services not Available")
                        .setMessage("Google play services are required to scan credentials. Would you like to install them now?")
                        .setPositiveButton(R.string.dialog_ok, (dialog, which) -> installPlayServices(googleApiAvailability, dialog, which))
                        .setNegativeButton("No thanks", (dialog, which) -> dismissPlayServicesDialog(dialog, which))
                        .show();
            }
            return false;
        }
        return true;
    }

    /**
     * The completion listener is tied to this activity, and the Tasks API removes such listeners
     * when the activity stops. On completion the presenter is asked to check again, whether or not
     * the install succeeded.
     */
    private void installPlayServices(GoogleApiAvailability googleApiAvailability, DialogInterface dialog, int which) {
        googleApiAvailability.makeGooglePlayServicesAvailable(this)
                .addOnCompleteListener(this, (task) -> onPlayServicesReady(task));
    }

    private void onPlayServicesReady(Task<Void> task) {
        presenter.requestPlayServicesCheck();
    }

    private static void dismissPlayServicesDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows the modified-device warning. Building a dialog on a finishing activity is avoided
     * because its window is going away.
     */
    @Override
    public void refresh() {
        // ensure activity is not finishing
        if (isFinishing()) {
            Timber.i("Attempted to show root warning while activity finishing");
            return;
        }

        // only warn once
        if (userPreferences.isRootWarningShown()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle("Rooted Device")
                .setMessage("This device or APK appears to have been modified. Continue to use " +
                        "this application at your own risk.")
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> dismissRootWarning(dialog, which))
                .show();
        // The flag is saved as soon as the dialog is shown, not when it is dismissed. The warning
        // therefore appears at most once, even if the user never taps OK.
        userPreferences.setRootWarningShown(true);
    }

    private static void dismissRootWarning(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void setupUpdateCheck() {
        com.github.javiersantos.appupdater.AppUpdaterUtils manager = new com.github.javiersantos.appupdater.AppUpdaterUtils(this);
        manager.setUpdateFrom(com.github.javiersantos.appupdater.enums.UpdateFrom.GOOGLE_PLAY);
        manager.withListener(new com.github.javiersantos.appupdater.AppUpdaterUtils.UpdateListener() {
        });
    }

    private void checkMaintenanceStatus() {
        // Whole hours, by integer division. For example, 59 minutes is 3,540,000 / 3,600,000 = 0,
        // so the check is skipped. On the first call, with a last check of 0, the result is very
        // large and the check runs.
        long elapsedTime = (new Date().getTime() - lastMaintenanceCheck) / (1000 * 60 * 60);
        if (elapsedTime < 1) {
            return;
        }

        // The time is recorded before the result arrives, so a failed check also waits an hour
        // before the next attempt.
        lastMaintenanceCheck = new Date().getTime();

        // Set before the asynchronous call, so a tour runnable that fires while the check is in
        // flight does not start.
        maintenanceChecking = true;

        maintenanceRepository.checkMaintenance(new Callback<MaintenanceStatus>() {
            @Override
            public void onSuccess(MaintenanceStatus result) {
                // Posted to the main-thread handler so the dialog is built on the UI thread,
                // whichever thread delivers the result.
                mainHandler.post(() -> showStatus(result));
            }

            private void showStatus(MaintenanceStatus status) {
                // During maintenance the flag stays true until the dialog is cancelled or
                // dismissed, which holds back the tour until then.
                if (status.inProgress) {
                    MaintenanceModeDialog mDialog = new MaintenanceModeDialog(CredentialListActivity.this);
                    mDialog.setOnCancelListener((di) -> onDialogCancelled(di));
                    mDialog.setOnDismissListener((di) -> onDialogDismissed(di));
                    mDialog.show();
                    mDialog.setMessage(status.message);
                } else {
                    maintenanceChecking = false;
                }
            }

            private void onDialogCancelled(DialogInterface di) {
                maintenanceChecking = false;
            }

            private void onDialogDismissed(DialogInterface di) {
                maintenanceChecking = false;
            }

            @Override
            public void onError(Throwable error) {
                Timber.w("Unable to check maintenance status.");
                // Clearing the flag here lets the tour run even when the status is unknown.
                maintenanceChecking = false;
            }
        });
    }

    /**
     * Removes any error snackbar so it does not sit under the overlay. It also forces the scan
     * button visible, because a scroll may have hidden it and the second step targets it.
     */
    private void dismissSnackbarAndStartTour() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
        fabScan.show();
        startTour();
    }

    /**
     * The order matters. buildShowcase needs the add menu button and throws if it is missing; the
     * status bar is set opaque for the dark overlay; and the note is added at alpha 0. It is
     * positioned 100 ms later, after a layout pass, and fades in at 200 ms.
     */
    private void startTour() {
        buildShowcase();
        restoreStatusBar();
        showAddHighlight();
        new Handler(getMainLooper()).postDelayed(this::positionAddHighlight, 100);
        new Handler(getMainLooper()).postDelayed(this::fadeInHighlight, 200);
    }

    /**
     * Moves the showcase circle to the scan button and creates a new note. The previous note stays
     * in the decor view, marked GONE.
     */
    private void showScanTourStep() {
        showcaseView.setShowcase(new com.github.amlcurran.showcaseview.targets.ViewTarget(getFabView()), true);
        showScanHighlight();
        new Handler(getMainLooper()).postDelayed(this::positionScanHighlight, 100);
        new Handler(getMainLooper()).postDelayed(this::fadeInHighlight, 200);
    }

    private void fadeOutAddHighlight() {
        // Acts only while the showcase is up and the note is visible. Together with
        // setClickable(false) below, this keeps a second tap during the 300 ms fade from advancing
        // the tour twice.
        if (showcaseView == null || highlightNoteView == null || !showcaseView.isShowing() || highlightNoteView.getVisibility() != View.VISIBLE) {
            return;
        }

        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(300);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                // Alpha goes from 1 to 0 as the fraction goes from 0 to 1.
                highlightNoteView.setAlpha(1 - progress);
            }
        });
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // hide highlight
                highlightNoteView.setVisibility(View.GONE);

                // show scan step
                showScanTourStep();
            }
        });
        highlightNoteView.setClickable(false);
        fadeAnim.start();
    }

    private void fadeOutHighlight() {
        // Same guard and fade as the add step, but on completion it ends the tour instead of
        // moving to the next step.
        if (showcaseView == null || highlightNoteView == null || !showcaseView.isShowing() || highlightNoteView.getVisibility() != View.VISIBLE) {
            return;
        }

        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(300);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                highlightNoteView.setAlpha(1 - progress);
            }
        });
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // hide highlight
                highlightNoteView.setVisibility(View.GONE);

                // hide showcasing
                showcaseView.hide();

                // animate black status bar
                animateToTranslucentStatusBar();
            }
        });
        highlightNoteView.setClickable(false);
        fadeAnim.start();
    }

    private void showAddHighlight() {
        // Starts invisible and not clickable. fadeInHighlight makes it clickable only when its
        // fade completes, so the note cannot be tapped while it is still appearing.
        highlightNoteView = new HighlightNoteView(this);
        highlightNoteView.setAlpha(0);
        highlightNoteView.setClickable(false);
        highlightNoteView.showUpperBar();

        highlightNoteView.setButtonClickedListener((view) -> onAddHighlightClicked(view));
        highlightNoteView.setTitleText(getString(R.string.highlight_note_add_button_title));
        highlightNoteView.setBodyText(getString(R.string.highlight_note_add_button_description));
        // Added to the window's decor view rather than the content layout, so it can lie over the
        // toolbar.
        getRootView().addView(highlightNoteView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onAddHighlightClicked(HighlightNoteView v) {
        // dismiss the popup, and show the fab button tour highlight
        fadeOutAddHighlight();
    }

    private void showScanHighlight() {
        highlightNoteView = new HighlightNoteView(this);
        highlightNoteView.setAlpha(0);
        highlightNoteView.setClickable(false);
        highlightNoteView.showLowerBar();

        highlightNoteView.setButtonClickedListener((view) -> onScanHighlightClicked(view));
        highlightNoteView.setTitleText(getString(R.string.highlight_note_scan_button_title));
        highlightNoteView.setBodyText(getString(R.string.highlight_note_scan_button_description));
        getRootView().addView(highlightNoteView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onScanHighlightClicked(HighlightNoteView v) {
        // dismiss the popup and end the tour
        fadeOutHighlight();
    }

    /**
     * Searches the toolbar's children for the action menu, then looks for the item with the add
     * ID. If the add action is not laid out as a toolbar item, for example before the menu is
     * inflated, this throws. That would stop the tour from starting.
     */
    private View findAddMenuButton() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof ActionMenuView) {
                ActionMenuView actionMenuView = (ActionMenuView) v;
                for (int j = 0; j < actionMenuView.getChildCount(); j++) {
                    ActionMenuItemView actionMenuItemView = (ActionMenuItemView) actionMenuView.getChildAt(j);
                    if (actionMenuItemView.getId() == R.id.action_add) {
                        return actionMenuItemView;
                    }
                }
            }
        }

        throw new RuntimeException("Add-item menu button not found.");
    }

    private View getFabView() {
        return fabScan;
    }

    private ViewGroup getRootView() {
        // The window's top-level view. Notes added to it overlay the whole activity layout.
        return ((ViewGroup) getWindow().getDecorView());
    }

    /**
     * The end button is replaced by a GONE button, so the overlay has no visible dismiss control.
     * Together with blockAllTouches, this leaves the note's own button as the way to move on. The
     * circle is drawn 44 dp in size, and the title and text are null because the note carries the
     * wording.
     */
    private void buildShowcase() {
        // a hidden button for the showcase builder
        Button emptyButton = new Button(this);
        emptyButton.setVisibility(View.GONE);

        showcaseView = new com.github.amlcurran.showcaseview.ShowcaseView.Builder(this)
                .withMaterialShowcase()
                .setTarget(new com.github.amlcurran.showcaseview.targets.ViewTarget(findAddMenuButton()))
                .withNewStyleShowcase()
                .withMaterialShowcase()
                .setContentTitle((CharSequence)null)
                .setContentText((CharSequence)null)
                .replaceEndButton(emptyButton)
                .setShowcaseDrawer(new CircleTransformation(getResources(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0F, getResources().getDisplayMetrics())))
                .blockAllTouches()
                .setStyle(R.style.BlackShowcaseView)
                .build();
    }

    private void fadeInHighlight() {
        // An 800 ms fade from 0 to 1. The note becomes clickable only in onAnimationEnd.
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(800);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                highlightNoteView.setAlpha(progress);
            }
        });
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                highlightNoteView.setClickable(true);
            }
        });

        fadeAnim.start();
    }

    private void animateToTranslucentStatusBar() {
        // Blends the status bar from primary dark back to primary, then applies the translucent
        // flags. Below API 21 nothing runs here, so the auto-start prompt is only offered on API
        // 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animateStatusBarColor(com.matthewtamlin.android_utilities.library.helpers.ThemeColorHelper.getPrimaryDarkColor(this, Color.BLACK), com.matthewtamlin.android_utilities.library.helpers.ThemeColorHelper.getPrimaryColor(this, Color.BLACK), () -> applyTranslucentStatusBar());
        }
    }

    private void applyTranslucentStatusBar() {
        // The reverse of restoreStatusBar. The status bar goes back to translucent, and the window
        // stops drawing its background.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Reached only at the end of the tour, after the status bar animation.
        promptAutoStart();
    }

    private void restoreStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the flags are switched before animating.
            // Black is the fallback when the theme does not define these colours.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            animateStatusBarColor(com.matthewtamlin.android_utilities.library.helpers.ThemeColorHelper.getPrimaryColor(this, Color.BLACK), com.matthewtamlin.android_utilities.library.helpers.ThemeColorHelper.getPrimaryDarkColor(this, Color.BLACK), null);
        }
    }

    private void promptAutoStart() {
        com.judemanutd.autostarter.AutoStartPermissionHelper autoStartHelper = com.judemanutd.autostarter.AutoStartPermissionHelper.getInstance();
        // The dialog appears only when the helper reports an auto-start setting on this device.
        // Allow opens that setting, and Cancel has a null listener, so it just closes the dialog.
        boolean canAutoStart = autoStartHelper.isAutoStartPermissionAvailable(this);
        if (canAutoStart) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.auto_start_permission_dialog_title)
                    .setMessage(R.string.auto_start_permission_dialog_message)
                    .setPositiveButton(R.string.dialog_allow, (dialog, which) -> requestAutoStartPermission(dialog, which))
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
        }
    }

    private void requestAutoStartPermission(DialogInterface dialog, int which) {
        openAutoStartSettings();
    }

    private void openAutoStartSettings() {
        com.judemanutd.autostarter.AutoStartPermissionHelper autoStartHelper = com.judemanutd.autostarter.AutoStartPermissionHelper.getInstance();
        autoStartHelper.getAutoStartPermission(this);
    }

    /**
     * The note's width runs from the left edge to 2 dp past the button's centre, and its top sits
     * 44 dp below that centre. For example, at density 2 a button at (900, 60) sized 96×112 gives
     * a width of 900 + 48 + 4 = 952 and y = 60 + 56 + 88 = 204.
     */
    private void positionAddHighlight() {
        // position the overlay directly under the +
        View addButton = findAddMenuButton();
        int[] buttonPos = new int[2];
        addButton.getLocationOnScreen(buttonPos);
        int xOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, getResources().getDisplayMetrics());
        int yOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0F, getResources().getDisplayMetrics());
        highlightNoteView.getLayoutParams().width = buttonPos[0] + (addButton.getWidth()/2) + xOffset;
        highlightNoteView.setY(buttonPos[1]+(addButton.getHeight()/2) + yOffset);
        highlightNoteView.requestLayout();
    }

    /**
     * The note's bottom edge is set 44 dp above the scan button's centre. This uses the note's
     * measured height, which is why it runs 100 ms after the note is added. For example, at
     * density 2, with the FAB at y = 1600, a height of 112 and a note 300 px tall, y = 1600 + 56 −
     * 88 − 300 = 1268.
     */
    private void positionScanHighlight() {
        // position the overlay directly above the scan button
        View scanButton = getFabView();
        int[] buttonPos = new int[2];
        scanButton.getLocationOnScreen(buttonPos);
        int xOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, getResources().getDisplayMetrics());
        int yOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0F, getResources().getDisplayMetrics());
        highlightNoteView.getLayoutParams().width = buttonPos[0] + (scanButton.getWidth()/2) + xOffset;
        highlightNoteView.setY(buttonPos[1]+(scanButton.getHeight()/2) - yOffset - highlightNoteView.getHeight());
        highlightNoteView.requestLayout();
    }

    /**
     * Blends the two ARGB colours by the animated fraction over 400 ms. Window.setStatusBarColor
     * needs API 21, and both callers check the SDK level first. onComplete may be null.
     */
    private void animateStatusBarColor(int fromColor, int toColor, Runnable onComplete) {
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(400);
        Window window = getWindow();
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                window.setStatusBarColor(ColorUtils.blendARGB(fromColor, toColor, progress));
            }
        });
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
        fadeAnim.start();
    }
}
