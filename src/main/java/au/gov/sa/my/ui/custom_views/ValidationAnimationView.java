/*
 * Plays a validation effect: a coloured background grows upward from its bottom edge while a date
 * and time label fades in and slides up, holds for three seconds, then reverses. initViews
 * inflates the layout and, on each layout pass, collapses the background to zero height and pushes
 * the text down by half the view height. playValidation stamps the current date and time and runs
 * a grow, hold, shrink sequence. The animating flag blocks a second run until the sequence ends.
 */
package au.gov.sa.my.ui.custom_views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.gov.sa.my.R;

import com.google.common.base.Preconditions;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Custom view that displays the validation animation.
 */
public class ValidationAnimationView extends FrameLayout {

    /**
     * Set by compareAndSet in playValidation and cleared only in the set's end listener, so calls
     * made while it is true do nothing.
     */
    private final AtomicBoolean animating = new AtomicBoolean(false);

    private View background;
    private LinearLayout textGroup;
    private TextView dateText;
    private TextView timeText;

    public ValidationAnimationView(Context context) {
        super(context);
        initViews();
    }

    public ValidationAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ValidationAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public ValidationAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setColor(int color) {
        background.setBackgroundColor(color);
    }

    public void playValidation() {
        // Only run the animation if not already doing so
        if (animating.compareAndSet(false, true)) {
            // grow and shrink share one update listener; shrink differs only by its reversed
            // interpolator, so its fraction runs from 1 down to 0.
            Animator grow = getAnimator();
            grow.setInterpolator(new AccelerateDecelerateInterpolator());
            grow.setDuration(300);

            // hold changes nothing on screen; it only keeps the set waiting 3000 ms between grow
            // and shrink, for 3600 ms in total.
            ValueAnimator hold = ValueAnimator.ofFloat(0, 1);
            hold.setDuration(3000);

            Animator shrink = getAnimator();
            shrink.setInterpolator(new ReversedInterpolator(new AccelerateDecelerateInterpolator()));
            shrink.setDuration(300);

            AnimatorSet margin = new AnimatorSet();
            margin.playSequentially(grow, hold, shrink);

            margin.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // End animation by resetting the flag
                    animating.set(false);
                }
            });

            // Update the validation date and time text views
            Date d = new Date();
            // Uses the device's default time zone; for example, 5 March at 9:07 gives "05" with
            // the third month string, and "09:07".
            dateText.setText(String.format("%02d %s", d.getDate(), formatMonth(d)));
            timeText.setText(String.format("%02d:%02d", d.getHours(), d.getMinutes()));

            // Run animation
            margin.start();
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.validation_animation_view, this);

        background = findViewById(R.id.background);
        textGroup = (LinearLayout) findViewById(R.id.text_group);
        dateText = (TextView) findViewById(R.id.date_text);
        timeText = (TextView) findViewById(R.id.time_text);

        // Fold the container from the bottom so it grows up from there
        background.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reapplied after every layout, including the first, so the background starts
                // collapsed and a relayout collapses it again.
                background.setPivotY(bottom);
                background.setScaleY(0);
            }
        });

        // Hide the text group and move it down
        textGroup.setAlpha(0f);
        textGroup.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The height is only known after layout, so the offset is set here; a 400 px tall
                // view shifts the text 200 px down.
                textGroup.setTranslationY(getMaxTextTranslation());
            }
        });
    }

    private Animator getAnimator() {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The interpolated fraction drives all three properties; with a 400 px view, f =
                // 0.25 gives scale 0.25, translation 150 px and alpha 0.25.
                float f = animator.getAnimatedFraction();
                background.setScaleY(f);
                textGroup.setTranslationY((1f - f) * getMaxTextTranslation());
                textGroup.setAlpha(f);
            }
        });
        return animator;
    }

    private String formatMonth(Date d) {
        // Date.getMonth is zero-based, so 0 maps to the first month string and 11 to the twelfth;
        // the throw below is reached only for values outside 0 to 11.
        int month = d.getMonth();
        switch (month) {
            case 0: return getContext().getString(R.string.valid_animation_view_month_1);
            case 1: return getContext().getString(R.string.valid_animation_view_month_2);
            case 2: return getContext().getString(R.string.valid_animation_view_month_3);
            case 3: return getContext().getString(R.string.valid_animation_view_month_4);
            case 4: return getContext().getString(R.string.valid_animation_view_month_5);
            case 5: return getContext().getString(R.string.valid_animation_view_month_6);
            case 6: return getContext().getString(R.string.valid_animation_view_month_7);
            case 7: return getContext().getString(R.string.valid_animation_view_month_8);
            case 8: return getContext().getString(R.string.valid_animation_view_month_9);
            case 9: return getContext().getString(R.string.valid_animation_view_month_10);
            case 10: return getContext().getString(R.string.valid_animation_view_month_11);
            case 11: return getContext().getString(R.string.valid_animation_view_month_12);
        }
        throw new RuntimeException("Illegal month index: " + month);
    }

    private float getMaxTextTranslation() {
        // Integer division before widening to float: a 401 px height gives 200, not 200.5.
        return getHeight() / 2;
    }

    /**
     * Mirrors a curve in time: input t yields the wrapped interpolator's value at 1 - t, so 0
     * gives its end value and 1 its start.
     */
    private static class ReversedInterpolator implements Interpolator {
        private Interpolator interpolator;

        public ReversedInterpolator(Interpolator interpolator) {
            // Guava's checkNotNull throws NullPointerException with this message when no
            // interpolator is given.
            this.interpolator = Preconditions.checkNotNull(interpolator, "Argument 'baseInterpolator' cannot be null.");
        }

        @Override
        public float getInterpolation(float input) {
            return interpolator.getInterpolation(1f - input);
        }
    }
}
