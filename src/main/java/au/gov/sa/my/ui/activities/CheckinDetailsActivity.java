/*
 * Collects a first name, last name and phone number for a venue check-in and sends them on to the
 * next screen. The venue details and optional plan id arrive as intent extras and are forwarded
 * unchanged. The Next card is enabled only while isFormValid holds, and that check runs again
 * after name edits, phone validity changes and each value the presenter pushes in. The presenter
 * attaches this view in onStart and may prefill the fields through the NoticeView methods. The
 * remember-details checkbox is passed to it as the refresh flag.
 */
package au.gov.sa.my.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.CheckinComponent;
import au.gov.sa.my.di2.CheckinInjector;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.ui.contracts.NoticeView;
import au.gov.sa.my.ui.presenters.StatePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hbb20.CountryCodePicker;

import javax.inject.Inject;

public class CheckinDetailsActivity extends BaseDigitalPassActivity implements NoticeView {

    @BindView(R.id.txt_first_name)
    EditText txtFirstName;

    @BindView(R.id.txt_last_name)
    EditText txtLastName;

    @BindView(R.id.chk_remember_details)
    CheckBox chkRememberDetails;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.txt_subtitle)
    TextView txtSubtitle;

    @BindView(R.id.picker_country_code)
    CountryCodePicker countryCodePicker;

    @BindView(R.id.txt_phone_number)
    EditText txtPhoneNumber;

    @BindView(R.id.btn_next)
    CardView btnNext;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Inject CheckinManager repository;
    @Inject StatePresenter presenter;

    private String businessName;
    private String businessAddress;
    private String planId;

    /**
     * Only the two name fields use this watcher; the phone field is watched through the country
     * code picker's validity listener instead.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            setNextEnabled(isFormValid());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, or the required view lookups fail.
        setContentView(R.layout.activity_checkin_details);

        ButterKnife.bind(this);

        final DigitalPassApplication application = DigitalPassApplication.from(this);
        // Injection builds a per-screen component on top of the application's user component,
        // filling repository and presenter before they are used below.
        final CheckinInjector component = CheckinComponent.newBuilder()
                .setAppComponent(application.getUserComponent())
                .build();
        component.inject(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar must come first, or getSupportActionBar would have no toolbar to
        // return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtTitle.setText(R.string.title_activity_checkin_details);
        txtSubtitle.setText(R.string.checkin_details_subtitle);

        // Registering the phone field lets the picker combine it with the chosen country code for
        // isValidFullNumber and getFullNumber.
        countryCodePicker.registerCarrierNumberEditText(txtPhoneNumber);
        txtPhoneNumber.setOnEditorActionListener(this::handleEditorAction);

        txtFirstName.addTextChangedListener(textWatcher);
        txtLastName.addTextChangedListener(textWatcher);

        countryCodePicker.setPhoneNumberValidityChangeListener(this::onPhoneValidityChanged);

        // The launching intent must carry extras; plan_id and business_address may be absent and
        // then stay null.
        planId = getIntent().getExtras().getString("plan_id");

        businessName = getIntent().getExtras().getString("business_name");
        businessAddress = getIntent().getExtras().getString("business_address");

        // The refresh flag starts from the checkbox's layout default and is set again from the
        // checkbox in next.
        presenter.setRefreshEnabled(chkRememberDetails.isChecked());
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Send key routes through next, which validates again, so on an invalid form the key
        // is consumed but nothing happens.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            next();
            return true;
        }
        return false;
    }

    private void onPhoneValidityChanged(boolean validity) {
        setNextEnabled(isFormValid());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up asks the presenter to refresh before closing, rather than only navigating
                // back.
                presenter.refresh();
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Attaching on every start lets the presenter push saved details into the fields each time
        // the screen becomes visible.
        presenter.setValue(this);
    }

    /**
     * Enabled state and look change together: accent colour with 4dp elevation when usable, the
     * disabled colour and flat when not.
     */
    public void setNextEnabled(boolean enabled) {
        if (enabled) {
            btnNext.setEnabled(true);
            btnNext.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnNext.setCardElevation(4f);
        } else {
            btnNext.setEnabled(false);
            btnNext.setCardBackgroundColor(getResources().getColor(R.color.buttonDisabled));
            btnNext.setCardElevation(0f);
        }
    }

    /**
     * Names count as present only after trimming, so "  " fails; the phone must form a valid full
     * number with the picker's country code.
     */
    private boolean isFormValid() {

        if (txtFirstName.getText().toString().trim().isEmpty()) {
            return false;
        }

        if (txtLastName.getText().toString().trim().isEmpty()) {
            return false;
        }

        if (!countryCodePicker.isValidFullNumber()) {
            return false;
        }

        return true;
    }

    @OnClick(R.id.btn_next)
    public void next() {
        if (isFormValid()) {
            // Names are forwarded as typed, without the trim used in validation.
            final String firstName = txtFirstName.getText().toString();
            final String lastName = txtLastName.getText().toString();
            final String phoneNumber = countryCodePicker.getFullNumber();

            presenter.setRefreshEnabled(chkRememberDetails.isChecked());

            final Intent intent;
            // If the repository reports the number as stale, the number is confirmed first;
            // otherwise the user goes straight to the final confirmation screen.
            if (repository.isStaleFor(phoneNumber)) {
                intent = new Intent(this, ConfirmNumberActivity.class);
            } else {
                intent = new Intent(this, ConfirmCheckinDetailsActivity.class);
            }

            if (planId != null) {
                intent.putExtra("plan_id", planId);
            }

            if (businessAddress != null) {
                intent.putExtra("business_address", businessAddress);
            }

            // business_name is always forwarded, even when null, while the optional extras above
            // are added only when present.
            intent.putExtra("business_name", businessName);
            intent.putExtra("first_name", firstName);
            intent.putExtra("last_name", lastName);
            intent.putExtra("phone", phoneNumber);

            startActivity(intent);
            // Finishing keeps this screen out of the back stack; the confirmation screen reopens
            // it when the user edits details.
            finish();
        }
    }

    @Override
    public void showFirstName(String firstName) {
        txtFirstName.setText(firstName);
        // The button state is refreshed straight away, so a fully prefilled form is ready to
        // submit without further typing.
        setNextEnabled(isFormValid());
    }

    @Override
    public void showLastName(String lastName) {
        txtLastName.setText(lastName);
        setNextEnabled(isFormValid());
    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        countryCodePicker.setFullNumber(phoneNumber);
        setNextEnabled(isFormValid());
    }
}
