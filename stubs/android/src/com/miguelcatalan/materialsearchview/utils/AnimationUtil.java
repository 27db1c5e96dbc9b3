/*
 * Stand-in for com.miguelcatalan.materialsearchview.utils.AnimationUtil (library
 * com.miguelcatalan:materialsearchview, not served from Maven Central). Only the members the app
 * uses: the durations, the listener interface and fadeOutView.
 */
package com.miguelcatalan.materialsearchview.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimationUtil {

    public static int ANIMATION_DURATION_SHORT = 150;
    public static int ANIMATION_DURATION_MEDIUM = 400;
    public static int ANIMATION_DURATION_LONG = 800;

    public interface AnimationListener {
        /**
         * @return true to override parent. Else execute Parent method
         */
        boolean onAnimationStart(View view);

        boolean onAnimationEnd(View view);

        boolean onAnimationCancel(View view);
    }

    /**
     * Fades the view out to transparent, then hides it (GONE) unless the listener's end callback
     * returns true.
     */
    public static void fadeOutView(final View view, int duration, final AnimationListener listener) {
        view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart(view);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        if (listener == null || !listener.onAnimationEnd(view)) {
                            view.setVisibility(View.GONE);
                        }
                        // Restored so the next show starts from an opaque view.
                        view.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationCancel(view);
                        }
                    }
                });
    }
}
