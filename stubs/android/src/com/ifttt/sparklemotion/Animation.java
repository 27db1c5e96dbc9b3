/*
 * Stand-in for com.ifttt.sparklemotion.Animation of IFTTT's SparkleMotion library (com.ifttt:sparklemotion),
 * which is not served from Maven Central. Only the members the app uses.
 */
package com.ifttt.sparklemotion;

import android.view.View;

/**
 * A change of a view's properties driven by the scrolling of the page that holds the view.
 */
public abstract class Animation {

    protected final Page page;

    public Animation(Page page) {
        this.page = page;
    }

    /**
     * Runs the animation for one frame of scrolling.
     *
     * @param v             the view being animated
     * @param offset        position of the view's page relative to the visible page: 0 when it is
     *                      the visible page, -1 when scrolled one page to the left, 1 to the right
     * @param offsetInPixel the horizontal distance, in pixels, that cancels the page's scrolling
     */
    public abstract void onAnimate(View v, float offset, float offsetInPixel);

    boolean shouldAnimate(int pageIndex) {
        return page.contains(pageIndex);
    }
}
