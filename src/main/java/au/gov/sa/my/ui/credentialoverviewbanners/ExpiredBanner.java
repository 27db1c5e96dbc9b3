/*
 * Shows an expiry banner with a title, a formatted expiry date and a renew button. Every
 * constructor inflates expired_banner, looks up its child views, sends renew clicks to an optional
 * listener and enables drawing so onDraw runs. The date's visibility depends on two things that
 * onDraw combines: the caller's wish, held in mExpiryDateRequested, and whether the detail
 * container is tall enough for title, date and button together. setExpiryDateVisible changes the
 * date at once, but the next draw may hide it again when space runs short.
 */
package au.gov.sa.my.ui.credentialoverviewbanners;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.DateTexts;

import java.util.Calendar;
import java.util.Date;

public class ExpiredBanner extends FrameLayout {
    public interface OnRenewButtonClickedListener {
        void onRenewButtonClicked(ExpiredBanner expiredBanner);
    }

    private TextView mTitleView;
    private LinearLayout mDetailContainer;
    private TextView mExpiryDateView;
    private Button mRenewButton;

    private OnRenewButtonClickedListener mRenewListener;
    /**
     * Starts true, so the date is shown by default whenever there is room for it.
     */
    private boolean mExpiryDateRequested = true;

    public ExpiredBanner(Context context) {
        super(context);
        initView();
    }

    public ExpiredBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpiredBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public ExpiredBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The expiry date's visibility is recomputed on every draw from the detail container's
        // current height. A date hidden with setExpiryDateVisible(false) stays hidden.
        if (mExpiryDateRequested && hasRoomForDetails()) {
            mExpiryDateView.setVisibility(View.VISIBLE);
        } else {
            mExpiryDateView.setVisibility(View.GONE);
        }
        super.onDraw(canvas);
    }

    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    public void setTitleTextSizePx(float titleTextSizePx) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSizePx);
    }

    public void setExpiryDate(Date expiryDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(expiryDate);
        // The date text comes only from DateTexts and is inserted into the
        // expired_banner_expiry_date_format string.
        String expiryDateString = DateTexts.formatDate(expiryDate);

        // The formatted date is substituted into the string resource, so wording and placement
        // come from the resources and not from this code.
        mExpiryDateView.setText(getContext().getString(R.string.expired_banner_expiry_date_format, expiryDateString));
    }

    public void setExpiryDateVisible(boolean visible) {
        mExpiryDateRequested = visible;
        // Visibility changes immediately, but the next draw recomputes it and can hide a requested
        // date when the container is too short.
        mExpiryDateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRenewButtonVisible(boolean visible) {
        mRenewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRenewButtonClickedListener(OnRenewButtonClickedListener listener) {
        mRenewListener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.expired_banner, this);

        mExpiryDateView = findViewById(R.id.expiry_date);
        mRenewButton = findViewById(R.id.renew_button);
        mTitleView = findViewById(R.id.title_view);
        mDetailContainer = findViewById(R.id.detail_container);

        mRenewButton.setOnClickListener(this::onRenewClicked);
        // A FrameLayout skips onDraw by default; without this call the room check would never run.
        setWillNotDraw(false);
    }

    private void onRenewClicked(View view) {
        // With no listener set, renew clicks do nothing.
        if (mRenewListener != null) {
            mRenewListener.onRenewButtonClicked(this);
        }
    }

    private boolean hasRoomForDetails() {
        int detailContainerPaddingVertical = mDetailContainer.getPaddingTop()
                + mDetailContainer.getPaddingBottom();
        // Example: a container 120 px tall with 8 px top and bottom padding leaves 104 px; a 40 px
        // title, 24 px date and 48 px button need 112 px, so the date is hidden.
        int detailContainerHeight = mDetailContainer.getHeight() - detailContainerPaddingVertical;
        // Measuring with UNSPECIFIED gives each view its natural height with no limit, so the
        // title is laid out on one line, however wide it is.
        mTitleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mExpiryDateView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mRenewButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        // The date's height is counted even while it is GONE, because measure works regardless of
        // visibility, so hiding it does not change the result.
        return detailContainerHeight >= mTitleView.getMeasuredHeight()
                + mExpiryDateView.getMeasuredHeight()
                + mRenewButton.getMeasuredHeight();
    }

}
