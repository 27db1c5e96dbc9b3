/*
 * Drives the screen of a single credential. A credential comes either from CredentialRepository by
 * id or from the scanner's last result. bindCredential stores it, pushes it to the view and sets
 * the menu and expiry state, and a load by id is followed by a refresh by title that binds again.
 * Deletion takes two steps: requestDeletion asks the view, and only a true answer removes the
 * credential, calls cancelCredential and leaves the screen. Load and refresh failures go to
 * onRefreshError, and removal failures to a server or no-internet message.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.CredentialView;
import timber.log.Timber;

/**
 * Acts as its own callback for the initial load. The onSuccess and onError below handle the
 * results of getCredential.
 */
public class ViewCredentialPresenter extends DefaultingValue<CredentialView>
                                  implements Callback<Credential> {

    private CredentialRepository credentialRepository;
    /**
     * Source of the credential that loadScannedCredential binds.
     */
    private ValidationRepository scanner;
    /**
     * Read only when a removal fails.
     */
    private AccountChecker connectivity;
    private ExpiryAlarmScheduler notifications;

    /**
     * Null until the first bind. confirmRemoval and its success callback read it, so a deletion
     * must not be confirmed before a credential is bound.
     */
    private Credential credential;

    @Override
    protected void onValueChanged(CredentialView view) {
        onViewAttached(view);
    }

    public ViewCredentialPresenter(CredentialRepository credentialRepository,
                        ValidationRepository scanner,
                        AccountChecker connectivity,
                        ExpiryAlarmScheduler notifications) {
        // The base class receives a view whose methods ignore every call.
        super(new CredentialNoOpView());

        this.credentialRepository = credentialRepository;
        this.scanner = scanner;
        this.connectivity = connectivity;
        this.notifications = notifications;
    }

    /**
     * Hides expiry on each attach. Only bindCredential turns it back on.
     */
    protected void onViewAttached(CredentialView view) {
        Timber.v("View assigned to presenter");
        view.showValidationTimeout(false);
    }

    public void loadCredential(String id) {
        Timber.v("Loading credential with ID: %s", id);
        credentialRepository.getCredential(id, this);
    }

    public void loadScannedCredential() {
        Timber.v("Loading scanned credential");
        // getLastCredential must return non-null, because bindCredential reads its type name at
        // once.
        bindCredential(scanner.getLastCredential());
    }

    public void onValidationTimeout() {
        Timber.v("Validation timeout complete. Dismissing view");
        // Leaves the screen whatever credential is bound.
        value.goBack();
    }

    /**
     * The credential field is read when the answer comes, not when the question is asked, so a
     * rebind in between removes the newer credential.
     */
    public void requestDeletion() {
        Timber.v("Credential deletion requested");
        // Nothing is removed here. Removal waits until the view reports a confirmation, and a
        // false answer does nothing.
        value.showDeleteConfirmation(confirmed -> confirmRemoval(confirmed));
    }

    /**
     * Requires a bound credential, since its type name is read first.
     */
    private void confirmRemoval(boolean confirmed) {
        if(confirmed) {
            Timber.d("Removing Credential: %s", credential.getTypeName());
            value.showRemovingProgress();
            credentialRepository.removeCredential(credential, new Callback<Credential>() {
                @Override
                public void onSuccess(Credential credential) {
                    // Cancels for the bound credential field, not the callback argument.
                    notifications.cancelCredential(ViewCredentialPresenter.this.credential);
                    value.hideRemovingProgress();
                    value.goBack();
                }

                @Override
                public void onError(Throwable error) {
                    value.hideRemovingProgress();
                    // A ServerException shows the server error even when offline. Any other error,
                    // such as an IOException, shows no-internet when offline and the server error
                    // when online, with connectivity checked at the time of the failure.
                    if(error instanceof ServerException) {
                        value.showServerError();
                    } else if(!connectivity.hasNetworkConnection()) {
                        value.showNoInternetError();
                    } else {
                        value.showServerError();
                    }
                }
            });
        }
    }

    public void navigateToScan() {
        Timber.v("Navigating to scan activity");
        value.openScanner();
    }

    @Override
    public void onSuccess(Credential credential) {
        // The loaded credential must be non-null, since its type name is read here.
        Timber.d("Credential Load Complete: %s", credential.getTypeName());
        // Shows the loaded credential at once, then refreshes it by title. A successful refresh
        // rebinds it, and a failed one shows the same error as a failed load.
        bindCredential(credential);
        // A visible credential with sort order 14 gets showValidationTimeout(true) and
        // startValidationTimeout(14) once on load and again after a successful refresh.
        credentialRepository.refreshCredential(credential.getTitle(),
                new Callback<Credential>() {
            @Override
            public void onSuccess(Credential credential) {
                bindCredential(credential);
            }

            @Override
            public void onError(Throwable error) {
                Timber.i(error, "Unable to sync credential");
                // Refresh failures go through the same onError as load failures, so the view gets
                // both through onRefreshError.
                ViewCredentialPresenter.this.onError(error);
            }
        });
    }

    /**
     * Stores the credential before updating the view, so a later removal acts on the latest one.
     */
    private void bindCredential(Credential credential){
        Timber.v("Binding View to Credential: %s", credential.getTypeName());
        this.credential = credential;

        value.updateCredential(credential);
        // A visible credential disables the menu and may start the expiry countdown. A credential
        // that is not visible enables the menu and leaves the expiry state unchanged.
        if(credential.isVisible()) {
            value.setMenuEnabled(false);

            // Null is tested first because comparing a null Integer with 0 would throw on
            // unboxing.
            Integer sortOrder = credential.getSortOrder();
            // Expiry is shown only for a positive value: 14 shows 14 days. A null or 0 leaves the
            // expiry row as it was.
            if(sortOrder != null && sortOrder > 0) {
                value.showValidationTimeout(true);
                value.startValidationTimeout(sortOrder);
            }
        }
        else {
            value.setMenuEnabled(true);
        }
    }

    @Override
    public void onError(Throwable error) {
        Timber.i(error, "Unable to load credential");
        // Unlike removal errors, load errors are not mapped by connectivity; the view gets the
        // error as it is.
        value.onRefreshError(error);
    }

    /**
     * The starting view passed to the base class; every method ignores its call.
     */
    private static class CredentialNoOpView implements CredentialView {
        @Override public void updateCredential(Credential credential) {}
        @Override public void showDeleteConfirmation(DeleteCallback listener) {}
        @Override public void onRefreshError(Throwable error) {}
        @Override public void showValidationTimeout(boolean visibility) {}
        @Override public void setMenuEnabled(boolean visibility) {}
        @Override public void startValidationTimeout(int daysToExpiry) {}
        @Override public void showRemovingProgress() {}
        @Override public void hideRemovingProgress() {}
        @Override public void showServerError() {}
        @Override public void showNoInternetError() {}
        @Override public void openScanner() {}
        @Override public void goBack() {}
    }
}
