/*
 * Runs the phone-number check step of a check-in flow. It reads a name, phone number and business
 * details from the launching intent. The first time the screen starts, it asks the injected
 * presenter to send a code, and it enables the next button only while the field holds six
 * characters after trimming. Submitting passes the code, name and phone to the presenter, which
 * answers through the RequestErrorView callbacks: showRetry moves on to the confirmation screen
 * and showError shows a dialog. One lazily built progress dialog is shared by the code request and
 * the submit call.
 */
package au.gov.sa.my.ui.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import javax.inject.Inject;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.CheckinComponent;
import au.gov.sa.my.di2.CheckinInjector;
import au.gov.sa.my.ui.contracts.RequestErrorView;
import au.gov.sa.my.ui.presenters.MobileVerificationPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ConfirmNumberActivity extends BaseDigitalPassActivity implements RequestErrorView {

    /**
     * Guards onStart so that the automatic code request happens only once per activity instance; a
     * later onStart, such as after returning from another app, skips it.
     */
    private boolean codeRequested = false;
    private String firstName;
    private String lastName;
    private String phone;
    private String planId;
    private String businessName;
    private String businessAddress;

    /**
     * Built on the first showProgress call and reused for every later show and dismiss.
     */
    private ProgressDialog progressDialog;
    @Inject MobileVerificationPresenter presenter;

    @BindView(R.id.txt_title) TextView txtTitle;
    @BindView(R.id.txt_subtitle) TextView txtSubtitle;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.txt_confirm_number) TextView confirmNumberText;
    @BindView(R.id.txt_resend_code) TextView resendCodeText;
    @BindView(R.id.label_resend_code) TextView resendCodeLabel;
    @BindView(R.id.txt_code) EditText codeInput;
    @BindView(R.id.btn_next) CardView btnNext;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_number);
        ButterKnife.bind(this);

        // Injects presenter from a check-in component built over the application's user component;
        // this has to happen before onStart, which uses presenter.
        CheckinInjector component = CheckinComponent.newBuilder().setAppComponent(DigitalPassApplication.from(this).getUserComponent()).build();
        component.inject(this);

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtTitle.setText(R.string.title_activity_checkin_details);
        txtSubtitle.setText(R.string.checkin_confirm_number_subtitle);
        // The keyboard's send action submits only when the code is complete; otherwise false is
        // returned, so the editor handles the action as usual.
        codeInput.setOnEditorActionListener((v, actionId, event) -> onCodeEditorAction(v, actionId, event));
        codeInput.addTextChangedListener(textWatcher);

        // plan_id and business_address may be missing, since both outgoing intents copy them only
        // when they are non-null; the other values are passed on as they are.
        phone = getIntent().getExtras().getString("phone");
        firstName = getIntent().getExtras().getString("first_name");
        lastName = getIntent().getExtras().getString("last_name");
        planId = getIntent().getExtras().getString("plan_id");
        businessName = getIntent().getExtras().getString("business_name");
        businessAddress = getIntent().getExtras().getString("business_address");

        // The detail text and resend controls start hidden: resendCode shows the resend link and
        // label, and hideProgress shows the detail text.
        confirmNumberText.setVisibility(View.GONE);
        confirmNumberText.setText(getString(R.string.checkin_code_detail).concat("\n").concat(phone));

        resendCodeText.setVisibility(View.GONE);
        resendCodeLabel.setVisibility(View.GONE);

        // With an empty field this starts disabled; the text watcher keeps the button in step
        // after each edit.
        setNextEnabled(isCodeComplete());
    }

    private boolean onCodeEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND && isCodeComplete()) {
            next();
            return true;
        }
        return false;
    }

    /**
     * The up arrow starts CheckinDetailsActivity again with the name and business extras, without
     * phone, and finishes this screen instead of popping back to it.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            Intent intent = new Intent(this, CheckinDetailsActivity.class);
            if (planId != null) {
                intent.putExtra("plan_id", planId);
            }
            if (businessAddress != null) {
                intent.putExtra("business_address", businessAddress);
            }
            intent.putExtra("business_name", businessName);
            intent.putExtra("first_name", firstName);
            intent.putExtra("last_name", lastName);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        // Cancels the presenter's pending work before the default back handling finishes the
        // activity.
        presenter.cancel();
        super.onBackPressed();
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override protected void onStart() {
        super.onStart();
        // Attaches this activity as the presenter's view on each start, before the first code
        // request, so results come back here.
        presenter.setValue(this);

        if (!codeRequested) {
            codeRequested = true;
            resendCode();
        }
    }

    /**
     * Only the trimmed length is checked, not the characters. For example, " 123456 " trims to 6
     * and passes, while "12345" fails.
     */
    private boolean isCodeComplete() {
        return codeInput.getText().toString().trim().length() == 6;
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override public void afterTextChanged(Editable s) {
            setNextEnabled(isCodeComplete());
        }
    };

    /**
     * An enabled button gets the accent colour and elevation 4; a disabled one gets the disabled
     * colour and elevation 0.
     */
    public void setNextEnabled(boolean nextEnabled) {
        if (nextEnabled) {
            btnNext.setEnabled(true);
            btnNext.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnNext.setCardElevation(4);
        } else {
            btnNext.setEnabled(false);
            btnNext.setCardBackgroundColor(getResources().getColor(R.color.buttonDisabled));
            btnNext.setCardElevation(0);
        }
    }

    /**
     * Sends the raw field text, which is not trimmed, so "123456 " reaches the presenter with its
     * trailing space even though isCodeComplete accepted it.
     */
    @OnClick(R.id.btn_next) public void next() {
        showProgress(true);
        presenter.completeVerification(firstName, lastName, codeInput.getText().toString(), phone);
    }

    /**
     * Also runs automatically from onStart the first time. It shows the resend controls and blocks
     * the screen with the progress dialog until the presenter calls back.
     */
    @OnClick(R.id.txt_resend_code) public void resendCode() {
        resendCodeText.setVisibility(View.VISIBLE);
        resendCodeLabel.setVisibility(View.VISIBLE);

        showProgress(true);
        presenter.requestCode(phone);
    }

    /**
     * Checks the code length again. If showRetry arrives while the field does not hold six
     * characters, nothing happens here and only the progress dialog has been dismissed.
     */
    private void openConfirmCheckinDetails() {
        if (isCodeComplete()) {
            Intent intent = new Intent(this, ConfirmCheckinDetailsActivity.class);
            if (planId != null) {
                intent.putExtra("plan_id", planId);
            }
            if (businessAddress != null) {
                intent.putExtra("business_address", businessAddress);
            }
            intent.putExtra("business_name", businessName);
            intent.putExtra("first_name", firstName);
            intent.putExtra("last_name", lastName);
            intent.putExtra("phone", phone);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the screen stays blocked
     * until a presenter callback dismisses it.
     */
    private void showProgress (boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setTitle(getString(R.string.checkin_confirm_number_wait_dialog));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Reveals the detail text with the phone number once a request has finished.
     */
    @Override public void hideProgress() {
        showProgress(false);
        confirmNumberText.setVisibility(View.VISIBLE);
        resendCodeText.setVisibility(View.VISIBLE);
    }

    @Override public void showRetry() {
        showProgress(false);
        openConfirmCheckinDetails();
    }

    /**
     * Dismisses progress first. A bad request shows the message passed in, while no-internet and
     * every other error use fixed string resources.
     */
    @Override public void showError(RequestError error, String message) {
        showProgress(false);

        switch (error) {
        case NO_INTERNET:
            showMessageDialog(R.string.dialog_title_no_internet, getString(R.string.dialog_message_no_internet), R.drawable.warning_yellow);
            break;
        case BAD_REQUEST:
            showMessageDialog(R.string.checkin_verify_code_error_title, message, R.drawable.warning_yellow);
            break;
        default:
            showMessageDialog(R.string.checkin_verify_code_error_title, getString(R.string.checkin_verify_server_error), R.drawable.warning_yellow);
            break;
        }
    }

    /**
     * The layout is inflated with no parent because the AlertDialog hosts it. The OK button has no
     * listener, so it only closes the dialog.
     */
    private void showMessageDialog(@StringRes int titleResId, String message, @DrawableRes int imageResId) {
        View view = getLayoutInflater().inflate(R.layout.dialog_scan_message, null);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtMessage = view.findViewById(R.id.txt_message);
        ImageView imgIcon = view.findViewById(R.id.img_icon);

        txtTitle.setText(getString(titleResId));
        txtMessage.setText(message);
        imgIcon.setImageResource(imageResId);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Dialog dialog = builder.setView(view)
        .setCancelable(false)
        .setPositiveButton(getString(R.string.dialog_ok), null)
                .show();
        // Set after show so that a touch outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
    }
}
