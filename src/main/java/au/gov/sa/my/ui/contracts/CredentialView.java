/*
 * Contract between ViewCredentialPresenter and the screen of one credential. The presenter pushes
 * the credential, the menu state, an expiry countdown, removal progress and errors. The screen
 * answers delete confirmations through DeleteCallback.
 */
package au.gov.sa.my.ui.contracts;

import au.gov.sa.my.repositories.models.Credential;

/**
 * View of ViewCredentialPresenter: the screen that shows one credential.
 */
public interface CredentialView {
    /** Answer to a delete confirmation: true removes the credential. */
    interface DeleteCallback {
        void onResponse(boolean confirmed);
    }

    void updateCredential(Credential credential);

    /** Asks the user to confirm the deletion and reports the answer to the callback. */
    void showDeleteConfirmation(DeleteCallback callback);

    void onRefreshError(Throwable error);

    void showValidationTimeout(boolean show);

    void setMenuEnabled(boolean enabled);

    /** Starts the countdown of a scanned credential. */
    void startValidationTimeout(int timeoutSeconds);

    void showRemovingProgress();

    void hideRemovingProgress();

    void showServerError();

    void showNoInternetError();

    void openScanner();

    /**
     * ViewCredentialPresenter calls this after a removal succeeds and when the validation timeout
     * completes.
     */
    void goBack();
}
