/*
 * Shows a barcode bitmap in a banner and reports double taps on it to one optional listener. Every
 * constructor inflates the barcode_banner layout and attaches a touch listener to the image view
 * inside it. Each touch is passed to a GestureDetector, and its double-tap callback calls the
 * listener with this banner. setBarcode only swaps the bitmap shown by that image view.
 */
package au.gov.sa.my.ui.credentialoverviewbanners;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import au.gov.sa.my.R;

public class BarcodeBanner extends FrameLayout {
    public interface OnBarcodeDoubleClickedListener {
        void onBarcodeDoubleClicked(BarcodeBanner barcodeBanner);
    }

    private ImageView mBarcodeBanner;
    /**
     * Null until setBarcodeDoubleClickedListener is called; double taps are ignored while it is
     * null.
     */
    private OnBarcodeDoubleClickedListener mOnBarcodeDoubleClickedListener;

    public BarcodeBanner(Context context) {
        super(context);
        initView();
    }

    public BarcodeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BarcodeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public BarcodeBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setBarcode(Bitmap barcode) {
        // The image is cleared first, so the view releases whatever it showed before it takes the
        // new bitmap.
        mBarcodeBanner.setImageBitmap(null);
        mBarcodeBanner.setImageBitmap(barcode);
    }

    public void setBarcodeDoubleClickedListener(OnBarcodeDoubleClickedListener listener) {
        mOnBarcodeDoubleClickedListener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.barcode_banner, this);

        mBarcodeBanner = findViewById(R.id.barcodeView);
        mBarcodeBanner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every event goes to the detector, which needs the full down/up sequence of both
                // taps to recognise a double tap.
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes the touch, so the image view's own touch handling does
                // not run and later events of the gesture keep arriving here.
                return true;
            }

            // The detector is created once with the listener and reused for every touch, so it can
            // time the gap between the first and second tap.
            final GestureDetector gestureDetector = new GestureDetector(
                    getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            if (mOnBarcodeDoubleClickedListener != null) {
                                mOnBarcodeDoubleClickedListener.onBarcodeDoubleClicked(BarcodeBanner.this);
                            }
                            // Returns the default SimpleOnGestureListener result after any
                            // listener has run.
                            return super.onDoubleTap(e);
                        }
                    });
        });
    }
}
