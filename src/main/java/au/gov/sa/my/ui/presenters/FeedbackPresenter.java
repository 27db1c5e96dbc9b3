/*
 * Submits feedback through FeedbackApi and reports each stage to a ProgressView. When a value is
 * set, the signed-in account's email is shown if one exists. sendFeedback needs either a message
 * or permission to send details. It builds each part as a text/plain RequestBody or null and
 * enqueues the call. The callback disables the value and reports success, a server error or a
 * missing connection.
 */
package au.gov.sa.my.ui.presenters;

import android.os.Build;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.FeedbackApi;
import au.gov.sa.my.play.SafetyNetAttestation;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.ProgressView;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends user feedback, optionally with device details, and reports the outcome to a progress value.
 */
public class FeedbackPresenter extends DefaultingValue<ProgressView> {
    private AccountSession authSession;
    private FeedbackApi feedbackService;
    private SafetyNetAttestation featureFlags;
    private AccountChecker connectivityChecker;

    @Override
    protected void onValueChanged(ProgressView view) {
        prefillEmail(view);
    }

    @Inject
    public FeedbackPresenter(AccountSession authSession, FeedbackApi feedbackService, SafetyNetAttestation featureFlags, AccountChecker connectivityChecker) {
        super(new EmptyFeedbackView());
        this.authSession = authSession;
        this.feedbackService = feedbackService;
        this.featureFlags = featureFlags;
        this.connectivityChecker = connectivityChecker;
    }

    /**
     * Reads the email only when an account exists and has info; the text goes to value, not to the
     * view argument.
     */
    protected void prefillEmail(ProgressView view) {
        if (authSession.hasAccount() && authSession.getAccountInfo() != null) {
            final String email = authSession.getAccountInfo().getEmail();
            if (email != null) {
                value.showText(email);
            }
        }
    }

    public void sendFeedback(String fromAddress, String message, boolean canSendDetails) {
        // An empty message with details off is rejected before any request. An empty message with
        // details on is sent with a null message part.
        if (message.isEmpty() && !canSendDetails) {
            value.showFeedbackRequired();
            return;
        }

        value.setEnabled(true);
        // A null or true attestation result counts as not tampered; only false gives tampered =
        // true.
        boolean tampered = true;
        if (featureFlags.getAttestationResult() == null || featureFlags.getAttestationResult()) {
            tampered = false;
        }

        // With canSendDetails false, only the sender and message parts can be non-null. The
        // tampered part is also null when the attestation result is null, so no value is sent
        // rather than false. The body part comes from the value, and the last two parts are fixed
        // strings.
        feedbackService.submitFeedback(
            fromAddress == null ? null : RequestBody.create(MediaType.parse("text/plain"), fromAddress),
            message.length() == 0 ? null : RequestBody.create(MediaType.parse("text/plain"), message),
            !canSendDetails ? null : value.getBody(),
            !canSendDetails ? null : RequestBody.create(MediaType.parse("text/plain"), Build.MANUFACTURER + " " + Build.MODEL),
            !canSendDetails ? null : RequestBody.create(MediaType.parse("text/plain"), Build.VERSION.RELEASE),
            (!canSendDetails || featureFlags.getAttestationResult() == null) ? null : RequestBody.create(MediaType.parse("text/plain"), String.valueOf(tampered)),
            !canSendDetails ? null : RequestBody.create(MediaType.parse("text/plain"), "1.7.3(42)"),
            !canSendDetails ? null : RequestBody.create(MediaType.parse("text/plain"), "en-AU")
        ).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // isSuccessful covers status codes 200 to 299; any other code is shown as a server
                // error and the body is not read.
                if (response.isSuccessful()) {
                    value.setEnabled(false);
                    value.onFeedbackSent();
                } else {
                    value.setEnabled(false);
                    value.showServerError();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                // A ServerException is shown as a server error without checking connectivity.
                // Other failures show the no-internet error only when the checker reports no
                // connection.
                value.setEnabled(false);
                if (error instanceof ServerException) {
                    value.showServerError();
                } else if (!connectivityChecker.hasNetworkConnection()) {
                    value.showNoInternetError();
                } else {
                    value.showServerError();
                }
            }
        });
    }

    /**
     * Every method does nothing and getBody returns null, so while this view is the value the
     * details body part is null.
     */
    private static class EmptyFeedbackView implements ProgressView {
        @Override public void showText(String text) {}
        @Override public void setEnabled(boolean isEnabled) {}
        @Override public RequestBody getBody() {return null;}
        @Override public void onFeedbackSent() {}
        @Override public void showNoInternetError() {}
        @Override public void showServerError() {}
        @Override public void showFeedbackRequired() {}
    }
}
