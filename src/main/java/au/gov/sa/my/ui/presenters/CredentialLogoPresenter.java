package au.gov.sa.my.ui.presenters;

import android.graphics.Bitmap;

import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.BitmapLoaderView;

import timber.log.Timber;

import javax.inject.Inject;

/**
 * Presenter that maps the view API to an underlying Credential model.
 */
public class CredentialLogoPresenter extends DefaultingValue<BitmapLoaderView> {
    private Credential credential;

    @Override
    protected void onValueChanged(BitmapLoaderView view) {
        renderLogo(view);
    }

    @Inject
    public CredentialLogoPresenter() {
        // The base class receives a no-op view that ignores every bitmap it is given.
        super(new EmptyLogoView());
    }

    protected void renderLogo(BitmapLoaderView view) {
        pushLogo();
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
        pushLogo();
    }

    /**
     * Sends the credential's image, or null when no credential is set, so setCredential(null)
     * clears the value.
     */
    private void pushLogo() {
        if (value == null) {
            Timber.v("Cannot update null value. Aborting.");
            return;
        }

        BitmapLoaderView loaderView = value;
        loaderView.showBitmap(credential == null ? null : credential.getImageBitmap());
    }

    private static class EmptyLogoView implements BitmapLoaderView {
        @Override public void showBitmap(Bitmap image) {}
    }
}
