/*
 * Collects a new PIN by asking for it twice, saves it through PinManager once both entries match,
 * and may then offer fingerprint unlock before closing. verifyPin receives each completed entry
 * from BasePinActivity. It keeps the first entry in firstPin and compares the second entry against
 * it. After a successful save, offerFingerprint either shows the fingerprint dialog or finishes at
 * once. Every exit goes through finishWithTarget, which starts the optional follow-up intent given
 * to createIntent and then closes this screen.
 */
package au.gov.sa.my.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.PinComponent;
import au.gov.sa.my.fingerprint.FingerprintAuthenticator;
import au.gov.sa.my.fingerprint.FingerprintCallback;
import au.gov.sa.my.play.PinManager;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class SetPinActivity extends BasePinActivity {

    /**
     * Filled in by PinComponent injection in onCreate. It must be injected before hasPin is read
     * further down in onCreate.
     */
    PinManager pinStore;

    private FingerprintAuthenticator fingerprintAuthenticator;
    /**
     * The first of the two entries. Null means the next entry is treated as the first one.
     */
    private String firstPin;
    /**
     * Lets finishWithTarget start the follow-up intent and call finish at most once, even when
     * several dialog callbacks reach it.
     */
    private final AtomicBoolean finishing = new AtomicBoolean(false);

    /**
     * A null target adds no extra, so the screen simply closes after the PIN is saved.
     */
    public static Intent createIntent(Context context, Intent target) {
        Intent intent = new Intent(context, SetPinActivity.class);
        if (target != null) {
            intent.putExtra("target_intent", target);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run before pinStore is used a few lines below.
        PinComponent.builder()
                .setSessionComponent(DigitalPassApplication.from(this).getAppComponent())
                .build()
                .inject(this);

        fingerprintAuthenticator = new FingerprintAuthenticator(this);

        setIndicatorsEmphasis(true);

        // Up navigation is shown only when a PIN already exists, so first-time setup gets no back
        // arrow in the action bar.
        if (pinStore.hasPin()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        txtCaption.setText(R.string.pin_caption_create);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        showKeyboard();

        // Only the presence of the extra is checked, not its value.
        if (getIntent().hasExtra("logout_on_fail")) {
            setCountFailedAttempts(false);
        }
    }

    @Override
    protected boolean supportsFingerprint() {
        return false;
    }

    @Override
    protected void verifyPin(String pin) {
        // Example: entering 1234 and then 1234 saves the PIN. Entering 1234 and then 1243 clears
        // firstPin, so the user starts again from the first entry.
        if (this.firstPin == null) {
            this.firstPin = pin;
            resetPin();
            this.showCaptionRes(R.string.pin_caption_enter_again);
        } else {
            if (this.firstPin.equals(pin)) {
                try {
                    this.pinStore.setPin(pin);
                    offerFingerprint();
                } catch (final Exception e) {
                    Timber.w(e, "Unable to set PIN");
                    Toast.makeText(this, R.string.pin_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                this.firstPin = null;
                showCaptionRes(R.string.pin_match_error);
                handleIncorrectPin();
            }
        }
    }

    private void offerFingerprint() {
        // Clears any earlier fingerprint choice, so the new PIN starts without fingerprint unlock.
        // Only onSuccess below turns it back on.
        userRepository.setFingerprintEnabled(false);

        if (this.fingerprintAuthenticator.isFingerprintAvailable() && !userRepository.isFingerprintEnabled()) {
            this.fingerprintAuthenticator.showDialog(true, new FingerprintCallback() {
                @Override
                public void onSuccess() {
                    userRepository.setFingerprintEnabled(true);
                    finishWithTarget();
                }

                @Override
                public void onCancel() {
                    finishWithTarget();
                }

                @Override
                public void onDismissed() {
                    finishWithTarget();
                }
            });
        } else {
            finishWithTarget();
        }
    }

    private void finishWithTarget() {
        // compareAndSet flips the flag only once. Any later call returns here without starting the
        // target a second time.
        if (!this.finishing.compareAndSet(false, true)) {
            return;
        }
        if (getIntent().hasExtra("target_intent")) {
            startActivity(getIntent().getParcelableExtra("target_intent"));
        }
        finish();
    }

    @Override
    protected void onAuthSuccess() {
        // Marks the PIN as verified when the base class reports a successful authentication.
        this.pinStore.setPinVerified(true);
    }
}
