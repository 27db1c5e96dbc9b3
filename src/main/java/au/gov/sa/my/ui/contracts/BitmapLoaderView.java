/*
 * Contract for a screen that displays one loaded bitmap and, through a nested listener that
 * receives the view itself, reports when the user closes it.
 */
package au.gov.sa.my.ui.contracts;

import android.graphics.Bitmap;

/**
 * A view that shows a loaded bitmap (the large photo). The view of CredentialLogoPresenter.
 */
public interface BitmapLoaderView {
    /** Told when the user closes the view. */
    interface BitmapLoaderListener {
        void onBitmapLoaderViewClosed(BitmapLoaderView view);
    }

    /** A null bitmap clears the view. */
    void showBitmap(Bitmap bitmap);
}
