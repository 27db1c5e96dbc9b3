package au.gov.sa.my.ui.contracts;

import au.gov.sa.my.ui.presenters.CredentialPresenter;

/**
 * View of CredentialPresenter: the credential overview page.
 */
public interface ActionView {
    /** Receives every complete view model snapshot. */
    void updateViewModel(CredentialPresenter.CredentialViewModel viewModel);

    /** Plays the validation animation (shake to validate). */
    void playValidation();

    /** Called after every model push. */
    void dismiss();

    /** Opens the given URL (the renew URL). */
    void openUrl(String url);
}
