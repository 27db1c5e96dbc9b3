/*
 * Shows a PIN prompt styled with a credential's title, subtitle and colour, and on success opens
 * the credential screen for the id it was given. Callers build the launching intent with
 * createIntent, and onCreate reads the same extras back, finishing at once if the id is missing or
 * empty. PIN entry and the unlock animation come from the inherited base: verifyPin receives an
 * entered PIN, and onAuthSuccess leads to unlockAndProceed. Any pause finishes the screen, so
 * opening the credential or leaving the app also removes the prompt.
 */
package au.gov.sa.my.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.gov.sa.my.R;
import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.connectivity.ResourceMapper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import timber.log.Timber;

public class EnterCredentialPinActivity extends BasePinActivity {

    /**
     * These extra keys are shared by createIntent and onCreate, and both sides must use the same
     * names.
     */
    public static String credentialKey = "credential";
    public static String titleKey = "title";
    public static String subtitleKey = "subtitle";
    public static String colorKey = "color";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_subtitle)
    TextView txtSubtitle;

    String credentialId;

    public static Intent createIntent(Context context, String title, String info, int color, String credentialId){
        Intent result = new Intent(context, EnterCredentialPinActivity.class);
        result.putExtra(credentialKey, credentialId);
        result.putExtra(titleKey, title);
        result.putExtra(subtitleKey, info);
        result.putExtra(colorKey, color);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final String title = getIntent().getStringExtra(titleKey);
        final String info = getIntent().getStringExtra(subtitleKey);
        // A missing colour extra reads as 0, and so does an explicit colour value of 0 (fully
        // transparent black). Both cases get the expired colour below.
        int color = getIntent().getIntExtra(colorKey, 0);

        credentialId = getIntent().getStringExtra(credentialKey);

        if (credentialId == null || credentialId.length() == 0) {
            Timber.e("PIN View shown without credential id. Aborting");
            abort();
            return;
        }

        if (color == 0){
            color = Color.parseColor(ResourceMapper.colourHex(Constants.Colour.EXPIRED));
        }

        applyHeader(title, info, color);

        setDelay(300);
    }

    @Override
    protected void verifyPin(String pin) {
        try {
            // A match hides the keyboard, resets the stored incorrect-attempt count to 0 and
            // returns. A mismatch and any exception thrown by the check both fall through to
            // handleIncorrectPin, so an error counts as a wrong PIN.
            if (pinManager.checkPin(pin)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                userRepository.setIncorrectCount(0);
                openCredential();
                return;
            }
        } catch (Exception e){
            Timber.e(e, "Unable to validate pin");
        }
        handleIncorrectPin();
    }

    @Override
    protected void onAuthSuccess() {
        animateIndicatorsReset(this::unlockAndProceed);
    }

    private void unlockAndProceed(){
        // Set before openCredential so the unlocked state is already in place when the credential
        // screen starts.
        pinManager.setPinVerified(true);
        openCredential();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                abort();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected boolean supportsFingerprint() {
        // This follows the user's stored preference in the repository.
        return userRepository.isFingerprintEnabled();
    }

    private void applyHeader(String title, String subtitle, int color) {
        // Clearing the bar backgrounds lets the coordinator's colour show through behind the
        // toolbar and app bar.
        toolbar.setBackground(null);
        appBarLayout.setBackground(null);
        coordinatorLayout.setBackgroundColor(color);

        txtTitle.setText(title);
        txtSubtitle.setText(subtitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Starting ViewCredentialActivity also pauses this screen, so the prompt closes behind the
        // credential, and going back from there does not return to it.
        finish();
    }

    private void abort() {
        // Leaves without opening the credential; the PIN is asked again next time.
        finish();
    }

    protected void openCredential() {
        final Intent intent = new Intent(this, ViewCredentialActivity.class);

        intent.putExtra(ViewCredentialActivity.CREDENTIAL_ID_EXTRA, credentialId);

        startActivity(intent);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
