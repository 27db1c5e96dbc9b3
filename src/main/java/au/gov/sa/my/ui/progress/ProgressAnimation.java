/*
 * Drives a ProgressBar's progress on each animation frame instead of transforming a view.
 */
package au.gov.sa.my.ui.progress;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Animates progressBar by linearly interpolating from {@code startValue} to {@code endValue}.
 */
public class ProgressAnimation extends Animation {

    private ProgressBar progressBar;
    private float startValue;
    private float endValue;

    public ProgressAnimation(ProgressBar progressBar, float startValue, float endValue) {
        this.progressBar = progressBar;
        this.startValue = startValue;
        this.endValue = endValue;
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Example: start 20, end 80 at interpolatedTime 0.5 gives 50; the int cast truncates, so
        // 49.9 sets 49.
        float value = startValue + (interpolatedTime * (endValue - startValue));
        progressBar.setProgress((int) value);
    }
}
