package au.gov.sa.my.ui.presenters;

import android.graphics.Bitmap;

import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.BitmapLoaderView;

import h.a.a_2;

import javax.inject.Inject;

/**
 * Presenter that maps the view API to an underlying Credential model.
 */
public class CredentialLogoPresenter extends DefaultingValue<BitmapLoaderView> {
    private Credential credential;

    @Override
    protected void attachView(BitmapLoaderView view) {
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
     * clears the view.
     */
    private void pushLogo() {
        if (view == null) {
            a_2.a("Cannot update null view. Aborting.");
            return;
        }

        BitmapLoaderView loaderView = view;
        loaderView.showBitmap(credential == null ? null : credential.getImageBitmap());
    }

    private static class EmptyLogoView implements BitmapLoaderView {
        @Override public void showBitmap(Bitmap image) {}
    }
}
