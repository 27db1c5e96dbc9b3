package au.gov.sa.my.ui.custom_views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import au.gov.sa.my.R;

/**
 * Custom view for the tick label control: an {@link AppCompatCheckBox} with a label.
 * Clicking anywhere on the view toggles the checkbox.
 */
public class TickLabelView extends FrameLayout {

    public interface CheckedStateChangedListener {
        void onCheckedStateChanged(TickLabelView view, boolean newState);
    }

    private AppCompatCheckBox checkBox;
    private TextView labelView;

    /**
     * Set if we will intercept the touch event.
     */
    private boolean hasClickListener;

    private CheckedStateChangedListener checkedStateListener;

    public TickLabelView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Changing the state here does not notify checkedStateListener. Only taps do.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setLabelText(CharSequence text) {
        labelView.setText(text);
    }

    public void setOnCheckedStateChangedListener(CheckedStateChangedListener listener) {
        this.checkedStateListener = listener;
    }

    private void initViews() {
        inflate(getContext(), R.layout.tick_label_view, this);

        checkBox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        labelView = (TextView) findViewById(R.id.label);

        // This goes through the override below, which sets hasClickListener. Touches on the
        // checkbox and label are then intercepted and end up in this toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the whole frame clicked we just want to toggle the checkbox
                checkBox.setChecked(!checkBox.isChecked());

                // ...and notify
                if (checkedStateListener != null) {
                    // Reports the state after the toggle, once per tap.
                    checkedStateListener.onCheckedStateChanged(TickLabelView.this, checkBox.isChecked());
                }
            }
        });
    }

    /*
    Intercept the touch events whenever there's a click listener,
    so that clicks on the children reach this view's listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch from the children, so the checkbox never toggles itself
        // and a tap cannot flip the state twice.
        return hasClickListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Passing null restores normal child touch handling but also removes the frame-wide
        // toggle.
        hasClickListener = l != null;
    }
}
