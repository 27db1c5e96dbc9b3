/*
 * Contract for a screen that displays one generated bitmap, shows or hides a loading indicator and
 * takes a colour. A nested listener is given the closed view back.
 */
package au.gov.sa.my.ui.contracts;

import android.graphics.Bitmap;

/**
 * A view that shows a generated bitmap (the large barcode). The view of BarcodePresenter.
 */
public interface BitmapView {
    /** Told when the user closes the view. */
    interface BitmapViewListener {
        void onBitmapViewClosed(BitmapView view);
    }

    /** A null image clears the view. */
    void showImage(Bitmap image);

    /** Shows or hides the loading indicator. */
    void setLoading(boolean loading);

    /** Colours the view with the credential colour. */
    void setColour(int colour);
}
