/*
 * Reads the check-in details and venue from intent extras in onCreate and shows the name, number
 * and venue as read-only text. Either change link, or Up, sends the user back to the details
 * screen with only the venue extras and plan id, and closes this one. The presenter is attached in
 * onStart and is cancelled on back press and after success. A progress dialog, created once and
 * reused, covers the request until one of the two callbacks hides it.
 */
package au.gov.sa.my.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.CheckinComponent;
import au.gov.sa.my.di2.CheckinInjector;
import au.gov.sa.my.ui.contracts.LoginErrorView;
import au.gov.sa.my.ui.presenters.ConfirmCheckinPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

/**
 * Shows the entered name, number and venue for a final check, then asks the presenter to check in.
 * Failures arrive in showError, and onCheckedIn moves on to the confirmed screen.
 */
public class ConfirmCheckinDetailsActivity extends BaseDigitalPassActivity implements LoginErrorView {

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.txt_subtitle)
    TextView txtSubtitle;

    @BindView(R.id.privacy_notice_link_text)
    TextView txtPrivacyLink;

    @BindView(R.id.txt_name)
    TextView txtName;

    @BindView(R.id.txt_number)
    TextView txtNumber;

    @BindView(R.id.txt_venue)
    TextView txtVenue;

    @BindView(R.id.txt_change_name)
    TextView txtChangeName;

    @BindView(R.id.txt_change_number)
    TextView txtChangeNumber;

    @BindView(R.id.btn_next)
    CardView btnNext;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    ConfirmCheckinPresenter presenter;

    /**
     * Created on first use by setProgressVisible and reused for every later show or dismiss.
     */
    private ProgressDialog progressDialog;
    private String phone;
    private String firstName;
    private String lastName;
    private String planId;
    private String businessName;
    private String businessAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm_checkin_details);

        ButterKnife.bind(this);

        final DigitalPassApplication application = DigitalPassApplication.from(this);
        final CheckinInjector component = CheckinComponent.newBuilder()
                .setAppComponent(application.getUserComponent())
                .build();
        component.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtTitle.setText(R.string.title_activity_checkin_details);
        txtSubtitle.setText(R.string.confirm_checkin_details_subtitle);

        phone = getIntent().getExtras().getString("phone");
        firstName = getIntent().getExtras().getString("first_name");
        lastName = getIntent().getExtras().getString("last_name");
        planId = getIntent().getExtras().getString("plan_id");
        businessName = getIntent().getExtras().getString("business_name");
        businessAddress = getIntent().getExtras().getString("business_address");

        // Example: first_name "Jo" and last_name "Smith" display as "Jo Smith".
        txtName.setText(String.format("%s %s", firstName, lastName));
        txtNumber.setText(phone);
        txtVenue.setText(businessName);
    }

    @OnClick(R.id.privacy_notice_link_text)
    public void goToPrivacyStatement() {
        // Opens the privacy policy address in whichever app handles ACTION_VIEW for it.
        final Intent intent = new Intent(Intent.ACTION_VIEW, AppConstants.PRIVACY_POLICY_URL);
        startActivity(intent);
    }

    @OnClick(R.id.txt_change_name)
    public void changeName() {
        editDetails();
    }

    @OnClick(R.id.txt_change_number)
    public void changeNumber() {
        editDetails();
    }

    /**
     * Both change links and Up end here. Name and phone are not forwarded, only plan id, venue
     * address and venue name. Finishing means the two screens replace each other instead of
     * stacking.
     */
    private void editDetails() {
        final Intent intent = new Intent(this, CheckinDetailsActivity.class);
        if (planId != null) {
            intent.putExtra("plan_id", planId);
        }

        if (businessAddress != null) {
            intent.putExtra("business_address", businessAddress);
        }

        intent.putExtra("business_name", businessName);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btn_next)
    public void checkIn() {
        // The progress dialog cannot be cancelled, so it stays up until showError or onCheckedIn
        // hides it.
        setProgressVisible(true);

        // Only the plan id, names and venue are passed; the phone number shown on screen is not
        // part of this call.
        presenter.checkin(planId, firstName, lastName, businessName, businessAddress);
    }

    private void setProgressVisible(boolean visible) {
        // The dialog is built on the first call, so dismissing before it was ever shown still has
        // an object to act on.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setTitle(getString(R.string.checkin_confirm_wait_dialog));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (visible) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCheckedIn() {
        setProgressVisible(false);

        // The presenter is cancelled before leaving so it has no pending work aimed at this
        // finishing screen.
        presenter.cancel();

        final Intent intent = new Intent(this, CheckinConfirmedActivity.class);
        // CLEAR_TOP removes any activities above an existing confirmed screen in the task instead
        // of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Attaching on each start gives the presenter this screen for its onCheckedIn and
        // showError callbacks.
        presenter.setValue(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up returns to the editing screen rather than doing a plain back navigation.
                editDetails();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Cancelling first stops any in-flight check-in before the default back handling closes
        // the screen.
        presenter.cancel();

        super.onBackPressed();
    }

    @Override
    public void showError(LoginError error) {
        // The progress dialog is hidden before the message shows, so the user can act on it.
        setProgressVisible(false);

        switch (error) {
            case NO_INTERNET:
                showErrorDialog(
                        R.string.dialog_title_no_internet, R.string.dialog_message_no_internet,
                        R.drawable.warning_yellow);
                break;

            case UNAUTHORIZED:
                showErrorDialog(
                        R.string.checkin_confirm_error_title, R.string.checkin_confirm_unauthorized_error,
                        R.drawable.warning_yellow);
                break;

            // Any error other than no internet or unauthorized gets the generic server message;
            // all three cases use the same warning icon.
            default:
                showErrorDialog(
                        R.string.checkin_confirm_error_title, R.string.checkin_confirm_server_error,
                        R.drawable.warning_yellow);
                break;
        }
    }

    private void showErrorDialog(int title, int message, int icon) {
        // The message layout is inflated with no parent, because the alert dialog supplies its own
        // container through setView.
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_scan_message, null);

        final TextView txtTitle = dialogView.findViewById(R.id.txt_title);
        final TextView txtMessage = dialogView.findViewById(R.id.txt_message);
        final ImageView imgIcon = dialogView.findViewById(R.id.img_icon);

        txtTitle.setText(getString(title));
        txtMessage.setText(getString(message));
        imgIcon.setImageResource(icon);

        // The OK button has no listener, so pressing it only closes the dialog and the user stays
        // on this screen.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_ok), null);

        builder.show().setCanceledOnTouchOutside(true);
    }
}
