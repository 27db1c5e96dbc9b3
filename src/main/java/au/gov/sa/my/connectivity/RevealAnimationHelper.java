/*
 * Runs a circular reveal in reverse on a view: a circle that starts covering the whole view
 * shrinks to nothing at the view's right end. The animator's start, end and cancel events are
 * passed, with the view, to the search view's AnimationListener.
 */
package au.gov.sa.my.connectivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.miguelcatalan.materialsearchview.utils.AnimationUtil;

/**
 * Circular animation of the search bar as it closes: the bar shrinks into a circle towards its
 * right end, where the search action sits. Start, end and cancel are passed to the listener; the
 * caller hides the bar at the end.
 */
public class RevealAnimationHelper {

    private RevealAnimationHelper() {
    }

    /**
     * The annotation only silences lint; createCircularReveal itself needs API 21, so this method
     * must only run on API 21 or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void startReveal(final View view, final AnimationUtil.AnimationListener listener) {
        // This is the centre of a square as tall as the view at its right end: a 1080 by 168 view
        // gives cx 996 and cy 84.
        int cx = view.getWidth() - view.getHeight() / 2;
        int cy = view.getHeight() / 2;
        // The full diagonal is at least the distance from that centre to any corner, so the first
        // frame shows the whole view.
        float startRadius = (float) Math.hypot(view.getWidth(), view.getHeight());

        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, 0);
        animator.setDuration(AnimationUtil.ANIMATION_DURATION_MEDIUM);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(view);
            }
        });
        animator.start();
    }
}
