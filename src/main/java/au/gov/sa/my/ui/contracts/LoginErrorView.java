/*
 * Contract through which a check-in attempt reports either success or one of three error kinds.
 */
package au.gov.sa.my.ui.contracts;

/**
 * View of ConfirmCheckinPresenter: the check-in confirmation screen.
 */
public interface LoginErrorView {
    enum LoginError {
        NO_INTERNET,
        UNAUTHORIZED,
        SERVER_ERROR
    }

    void showError(LoginError error);

    /** The check-in succeeded. */
    void onCheckedIn();
}
