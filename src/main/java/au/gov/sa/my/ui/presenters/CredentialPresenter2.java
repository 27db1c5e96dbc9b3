package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialRepository2;
import au.gov.sa.my.repositories.ResultCallback;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.CredentialView;
import h.a.a_2;

/**
 * Acts as its own callback for the initial load. The onSuccess and onError below handle the
 * results of getCredential.
 */
public class CredentialPresenter2 extends DefaultingValue<CredentialView>
                                  implements ResultCallback<Credential> {

    private CredentialRepository credentialRepository;
    private CredentialRepository2 scanner;
    private AccountChecker connectivity;
    private ExpiryAlarmScheduler notifications;

    private Credential credential;

    @Override
    protected void bindView(CredentialView view) {
        onViewAttached(view);
    }

    public CredentialPresenter2(CredentialRepository credentialRepository,
                        CredentialRepository2 scanner,
                        AccountChecker connectivity,
                        ExpiryAlarmScheduler notifications) {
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
        a_2.a("View assigned to presenter");
        view.setExpiryVisible(false);
    }

    public void loadCredential(String id) {
        a_2.a("Loading credential with ID: %s", id);
        credentialRepository.getCredential(id, this);
    }

    public void loadScannedCredential() {
        a_2.a("Loading scanned credential");
        // getLastCredential must return non-null, because bindCredential reads its type name at
        // once.
        bindCredential(scanner.getLastCredential());
    }

    public void onValidationTimeout() {
        a_2.a("Validation timeout complete. Dismissing view");
        value.close();
    }

    public void requestDeletion() {
        a_2.a("Credential deletion requested");
        // Nothing is removed here. Removal waits until the view reports a confirmation, and a
        // false answer does nothing.
        value.setConfirmListener(confirmed -> confirmRemoval(confirmed));
    }

    /**
     * Requires a bound credential, since its type name is read first.
     */
    private void confirmRemoval(boolean confirmed) {
        if(confirmed) {
            a_2.b("Removing Credential: %s", credential.getTypeName());
            value.showDeleting();
            credentialRepository.removeCredential(credential, new ResultCallback<Credential>() {
                @Override
                public void onSuccess(Credential credential) {
                    // Cancels for the bound credential field, not the callback argument.
                    notifications.cancelCredential(CredentialPresenter2.this.credential);
                    value.hideDeleting();
                    value.close();
                }

                @Override
                public void onError(Throwable error) {
                    value.hideDeleting();
                    if(error instanceof ServerException) {
                        value.showRemovalError();
                    } else if(connectivity.hasAccount()) {
                        value.showOfflineRemovalError();
                    } else {
                        value.showRemovalError();
                    }
                }
            });
        }
    }

    public void navigateToScan() {
        a_2.a("Navigating to scan activity");
        value.navigateToScan();
    }

    @Override
    public void onSuccess(Credential credential) {
        a_2.b("Credential Load Complete: %s", credential.getTypeName());
        // Shows the loaded credential at once, then refreshes it by title. A successful refresh
        // rebinds it, and a failed one shows the same error as a failed load.
        bindCredential(credential);
        credentialRepository.refreshCredential(credential.getTitle(),
                new ResultCallback<Credential>() {
            @Override
            public void onSuccess(Credential credential) {
                bindCredential(credential);
            }

            @Override
            public void onError(Throwable error) {
                a_2.c(error, "Unable to sync credential");
                CredentialPresenter2.this.onError(error);
            }
        });
    }

    /**
     * Stores the credential before updating the view, so a later removal acts on the latest one.
     */
    private void bindCredential(Credential credential){
        a_2.a("Binding View to Credential: %s", credential.getTypeName());
        this.credential = credential;

        value.showCredential(credential);
        if(credential.isVisible()) {
            value.setPlaceholderVisible(false);

            Integer sortOrder = credential.getSortOrder();
            // Expiry is shown only for a positive value: 14 shows 14 days. A null or 0 leaves the
            // expiry row as it was.
            if(sortOrder != null && sortOrder > 0) {
                value.setExpiryVisible(true);
                value.showDaysToExpiry(sortOrder);
            }
        }
        else {
            value.setPlaceholderVisible(true);
        }
    }

    @Override
    public void onError(Throwable error) {
        a_2.c(error, "Unable to load credential");
        value.showError(error);
    }

    private static class CredentialNoOpView implements CredentialView {
        @Override public void showCredential(Credential credential) {}
        @Override public void setConfirmListener(ConfirmListener listener) {}
        @Override public void showError(Throwable error) {}
        @Override public void setExpiryVisible(boolean visibility) {}
        @Override public void setPlaceholderVisible(boolean visibility) {}
        @Override public void showDaysToExpiry(int daysToExpiry) {}
        @Override public void showDeleting() {}
        @Override public void hideDeleting() {}
        @Override public void showRemovalError() {}
        @Override public void showOfflineRemovalError() {}
        @Override public void navigateToScan() {}
        @Override public void close() {}
    }
}
