/*
 * Banner that inflates the loading_banner layout in every constructor and keeps its progress bar
 * so callers can tint the spinner.
 */
package au.gov.sa.my.ui.credentialoverviewbanners;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import au.gov.sa.my.R;

public class LoadingBanner extends FrameLayout {

    private ProgressBar mProgressBar;

    public LoadingBanner(Context context) {
        super(context);
        initView();
    }

    public LoadingBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public LoadingBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setProgressBarColour(int colour) {
        // MULTIPLY multiplies each colour channel of the spinner by the given colour, so white
        // parts take that colour exactly and darker parts come out darker still.
        mProgressBar.getIndeterminateDrawable().setColorFilter(colour, PorterDuff.Mode.MULTIPLY);
    }

    private void initView() {
        inflate(getContext(), R.layout.loading_banner, this);

        mProgressBar = findViewById(R.id.progress_bar);
    }

}
