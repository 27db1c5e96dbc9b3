/*
 * Banner that inflates the cancelled_banner layout in every constructor and lets callers set the
 * text of its title_view.
 */
package au.gov.sa.my.ui.credentialoverviewbanners;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.gov.sa.my.R;

public class CancelledBanner extends FrameLayout {

    /**
     * Assigned by initView in every constructor, so setTitle can use it without a null check.
     */
    private TextView mTitleView;

    public CancelledBanner(Context context) {
        super(context);
        initView();
    }

    public CancelledBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CancelledBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public CancelledBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    private void initView() {
        inflate(getContext(), R.layout.cancelled_banner, this);
        // The lookup must follow inflate, because title_view exists only once the layout has been
        // added as this banner's child.
        mTitleView = findViewById(R.id.title_view);
    }

}
