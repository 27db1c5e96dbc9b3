/*
 * Contract for a screen that reports request failures as one of three kinds with an optional
 * message, and is told of progress and completion.
 */
package au.gov.sa.my.ui.contracts;

/**
 * View of MobileVerificationPresenter: the mobile number verification screen.
 */
public interface RequestErrorView {
    enum RequestError {
        NO_INTERNET,
        BAD_REQUEST,
        SERVER_ERROR
    }

    /** The message is the server's for BAD_REQUEST, otherwise null. */
    void showError(RequestError error, String message);

    /** The code has been sent. */
    void hideProgress();

    /** The verification is complete. */
    void showRetry();
}
