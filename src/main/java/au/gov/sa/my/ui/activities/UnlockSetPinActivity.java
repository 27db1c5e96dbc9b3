/*
 * Asks for the current PIN before allowing a change, then hands over to SetPinActivity and closes.
 * verifyPin checks each entry with pinManager. On a match it hides the keyboard and resets the
 * incorrect-attempt count; a wrong PIN or an exception from the check both go to
 * handleIncorrectPin. onAuthSuccess leaves through the same openSetPin exit.
 */
package au.gov.sa.my.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import au.gov.sa.my.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import timber.log.Timber;

public class UnlockSetPinActivity extends BasePinActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setIndicatorsEmphasis(true);
        showKeyboard();
        txtCaption.setText(R.string.pin_caption_app);
    }

    @Override
    protected boolean supportsFingerprint() {
        return false;
    }

    @Override
    protected void onAuthSuccess() {
        openSetPin();
    }

    @Override
    protected void verifyPin(String pin) {
        try {
            if (pinManager.checkPin(pin)) {
                // Hides the keyboard before leaving, since this screen forces it visible while PIN
                // entry is active.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                userRepository.setIncorrectCount(0);
                openSetPin();
                return;
            }
        } catch (Exception e) {
            // An exception from the check is logged and then handled like a wrong PIN.
            Timber.i(e, "Unable to validate pin");
        }

        handleIncorrectPin();
    }

    private void openSetPin() {
        // No target extra is added, so SetPinActivity just closes after the new PIN is saved.
        startActivity(new Intent(this, SetPinActivity.class));
        finish();
    }
}
