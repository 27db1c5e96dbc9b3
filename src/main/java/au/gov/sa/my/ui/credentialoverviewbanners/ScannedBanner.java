/*
 * Banner that inflates the scanned_banner layout and forwards clicks on its scan-again button to
 * an optional listener, passing this banner. The click handler reads the listener field on each
 * click, so the listener can be set or replaced at any time after construction.
 */
package au.gov.sa.my.ui.credentialoverviewbanners;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import au.gov.sa.my.R;

public class ScannedBanner extends FrameLayout {
    public interface OnScanAgainButtonClickedListener {
        void onScanAgainButtonClicked(ScannedBanner scannedBanner);
    }

    /**
     * Null until set; clicks on the button do nothing while it is null.
     */
    private OnScanAgainButtonClickedListener listener;

    public ScannedBanner(Context context) {
        super(context);
        initView();
    }

    public ScannedBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScannedBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public ScannedBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setScanAgainButtonClickedListener(OnScanAgainButtonClickedListener listener) {
        this.listener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.scanned_banner, this);

        // Held only as a local, because after the click handler is attached nothing else in this
        // class needs the button.
        Button scanAgainButton = findViewById(R.id.scan_again_button);
        scanAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // ScannedBanner.this is needed because plain this inside the anonymous class
                    // is the OnClickListener.
                    listener.onScanAgainButtonClicked(ScannedBanner.this);
                }
            }
        });
    }

}
