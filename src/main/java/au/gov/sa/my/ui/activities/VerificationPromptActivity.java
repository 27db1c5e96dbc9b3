/*
 * Offers the user a choice between verifying their identity in an external browser or skipping
 * straight to the credential list. Tapping verify sets a one-way flag and opens the registry URL.
 * Each later resume, while the flag is set, checks the access token's role on a background thread.
 * Back on the main thread, it routes to the auto-add screen or the credential list. Dependencies
 * are injected in onCreate, so preferences is usable from onStart onward.
 */
package au.gov.sa.my.ui.activities;

import android.accounts.AccountsException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.authentication.JwtUtils;
import au.gov.sa.my.di2.VerificationPromptComponent;
import au.gov.sa.my.repositories.PreferenceStore;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class VerificationPromptActivity extends BaseDigitalPassActivity {

    /**
     * False until the first verify tap and never reset; it gates the role check in onResume so
     * returning from the browser triggers routing.
     */
    private final AtomicBoolean verificationStarted = new AtomicBoolean(false);

    /**
     * Set by the component injection in onCreate; null before that.
     */
    protected PreferenceStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_prompt);
        ButterKnife.bind(this);

        // Injection runs after the layout is bound and before onStart, which relies on preferences
        // being set.
        VerificationPromptComponent.builder().setSessionComponent(DigitalPassApplication.from(this).getAppComponent()).build().inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recorded on every start, so the flag is set even if the user leaves without choosing.
        preferences.setVerificationPromptShown(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume after creation the flag is false and nothing happens; only a resume
        // after the verify tap runs the check.
        if (verificationStarted.get()) {
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // The token read runs off the main thread; onPostExecute then delivers the
                    // result on the main thread.
                    try {
                        return JwtUtils.hasVerifiedRole(authenticator.getAccessToken());
                    } catch (IOException | AccountsException ex) {
                        // Token failures count as unverified, which sends the user to the
                        // credential list.
                        Timber.w(ex, "Failed to retrieve auth token. Defaulting to 'not verified'.");
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean verified) {
                    onVerificationResult(verified);
                }

                protected void onVerificationResult(Boolean verified) {
                    // Auto-add opens only when the role check passed and auto-adding has not been done.
                    // Both branches finish this screen, so back does not return to the prompt.
                    boolean userIsNowVerifiedAndHasNeverSeenAutoAdd = verified && !preferences.isAutoAddingDone();
                    if (userIsNowVerifiedAndHasNeverSeenAutoAdd) {
                        Timber.d("User is now verified. Showing auto-add activity.");
                        startActivity(new Intent(VerificationPromptActivity.this, AutoAddActivity.class));
                        finish();
                    } else {
                        Timber.d("User did not verify. Skipping auto-add activity.");
                        startActivity(new Intent(VerificationPromptActivity.this, CredentialListActivity.class));
                        finish();
                    }
                }

            }.execute();
        }
    }

    @OnClick
    public void startVerification() {
        // compareAndSet lets only the first tap through; every later tap returns without opening
        // the browser again.
        if (!verificationStarted.compareAndSet(false, true)) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, AppConstants.REGISTRY_HOME_URL));
    }

    @OnClick
    public void skipVerification() {
        // Skipping goes directly to the list and finishes, so the prompt is not left on the back
        // stack.
        startActivity(new Intent(this, CredentialListActivity.class));
        finish();
    }

}
