package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.models.CompleteMobileVerificationResult;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.repositories.RepositoryException;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.RequestErrorView;
import au.gov.sa.my.ui.contracts.RequestErrorView.RequestError;

/**
 * Presenter class that handles the mobile verification requests and reports their outcome
 * to the view.
 */
public class MobileVerificationPresenter extends DefaultingValue<RequestErrorView> {
    private final CheckinManager repository;
    private final AccountChecker networkConnectivity;


    /**
     * Passes the given view on to {@link #setView}.
     *
     * @param view The view to bind to this presenter.
     */
    @Override
    protected void onValueChanged(RequestErrorView view) {
        setView(view);
    }
//region Lifecycle

    /**
     * Instantiates a new MobileVerificationPresenter object.
     *
     * @param repository             Repository for performing the mobile verification.
     * @param networkConnectivity Network checker for determining if we are able to reasonably
     *                            expect a request to be fulfilled
     */
    public MobileVerificationPresenter(
            final CheckinManager repository,
            final AccountChecker networkConnectivity) {
        super(new NoOpMobileVerificationView());

        this.networkConnectivity = networkConnectivity;
        this.repository = repository;
    }

    protected void setView(RequestErrorView value) {

    }
//endregion

    /**
     * Requests a mobile verification code
     *
     * @param phone phone number to receive verification code.
     */
    public void requestCode(String phone) {
        // When hasNetworkConnection() is false, NO_INTERNET is shown with a null message and no code is
        // requested.
        if (!networkConnectivity.hasNetworkConnection()) {
            value.showError(RequestError.NO_INTERNET, null);

            return;
        }

        repository.sendVerificationCode(phone, new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // On success only hideProgress() is called; the view gets no other signal.
                value.hideProgress();
            }

            @Override
            public void onError(Throwable e1) {
                // A RepositoryException with a non-empty message yields BAD_REQUEST and forwards
                // that message. Every other failure yields SERVER_ERROR with a null message; for
                // example, an empty-message RepositoryException gives SERVER_ERROR.
                if (e1 instanceof RepositoryException &&
                        e1.getMessage() != null && !e1.getMessage().isEmpty()) {
                    value.showError(RequestError.BAD_REQUEST, e1.getMessage());
                } else {
                    value.showError(RequestError.SERVER_ERROR, null);
                }
            }
        });
    }

    /**
     * Send mobile verification code to validate the given phone number.
     *
     * @param phone             Mobile number for verification.
     * @param code              Verification code.
     */
    public void completeVerification(String phone, String code, String firstName, String lastName) {
        // Same gate as requestCode: no request is sent when hasNetworkConnection() is false.
        if (!networkConnectivity.hasNetworkConnection()) {
            value.showError(RequestError.NO_INTERNET, null);

            return;
        }

        repository.completeMobileVerification(phone, code, firstName, lastName, new Callback<CompleteMobileVerificationResult>() {
            @Override
            public void onSuccess(CompleteMobileVerificationResult result) {
                // Success calls showRetry(); the result object is not read.
                value.showRetry();
            }


            @Override
            public void onError(Throwable e1) {
                // Same error mapping as requestCode: BAD_REQUEST carries the message, SERVER_ERROR
                // carries null.
                if (e1 instanceof RepositoryException &&
                        e1.getMessage() != null && !e1.getMessage().isEmpty()) {
                    value.showError(RequestError.BAD_REQUEST, e1.getMessage());
                } else {
                    value.showError(RequestError.SERVER_ERROR, null);
                }
            }
        });
    }

    /**
     * Cancels the mobile verification process.
     */
    public void cancel() {
        // Only calls logoutIfNotRemembered on the repository; the view is not told.
        repository.logoutIfNotRemembered();
    }

    //region Error View
    private static class NoOpMobileVerificationView implements RequestErrorView {
        @Override
        public void showError(RequestError error, String errorMessage) {
        /* no action */
        }

        @Override
        public void hideProgress() {
        /* no action */
        }

        @Override
        public void showRetry() {
        /* no action */
        }
    }
//endregion
}
