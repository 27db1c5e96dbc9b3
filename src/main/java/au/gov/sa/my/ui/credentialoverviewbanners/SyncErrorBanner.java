/*
 * Banner that inflates the sync_error_banner layout and shows how long ago the last sync happened.
 * setLastSyncedTime formats the date relative to the current clock and puts it into the
 * sync_error_banner_last_synced_time string. A time from within the past minute reads as the
 * just-now string, and any other time uses the platform's abbreviated relative span.
 */
package au.gov.sa.my.ui.credentialoverviewbanners;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.gov.sa.my.R;

import java.util.Date;

public class SyncErrorBanner extends FrameLayout {

    private TextView mLastSyncedTimeView;

    public SyncErrorBanner(Context context) {
        super(context);
        initView();
    }

    public SyncErrorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SyncErrorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public SyncErrorBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setLastSyncedTime(Date date) {
        // The text is worked out once against the clock at call time and does not refresh by
        // itself; callers must call again to update it.
        mLastSyncedTimeView.setText(getContext().getString(R.string.sync_error_banner_last_synced_time, formatLastSyncedTime(date)));
    }

    public void setLastSyncedTimeVisible(boolean visible) {
        mLastSyncedTimeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        inflate(getContext(), R.layout.sync_error_banner, this);

        mLastSyncedTimeView = findViewById(R.id.last_synced_time);
    }

    private CharSequence formatLastSyncedTime(Date lastSyncedTime) {
        Date now = new Date();
        // Positive when the sync lies in the past, negative when the date is ahead of the device
        // clock.
        long timeSince = now.getTime() - lastSyncedTime.getTime();

        // Example: 30,000 ms ago gives just now, and exactly 60,000 ms is still included; a future
        // date fails the first test and falls to the relative span.
        if (timeSince >= 0 && timeSince <= DateUtils.MINUTE_IN_MILLIS) {
            return getResources().getString(R.string.sync_error_banner_just_now);
        } else {
            // With minute resolution and the abbreviated flag, spans are reported in whole minutes
            // or larger units in short form, and a future date is phrased as a time ahead.
            CharSequence result = DateUtils.getRelativeTimeSpanString(
                    lastSyncedTime.getTime(),
                    now.getTime(),
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE
            );
            return result;
        }
    }

}
