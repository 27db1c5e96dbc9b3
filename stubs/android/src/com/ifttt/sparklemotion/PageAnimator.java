/*
 * Part of the stand-in for IFTTT's SparkleMotion library (com.ifttt:sparklemotion), which is not
 * served from Maven Central: drives the animations from the ViewPager's scrolling.
 */
package com.ifttt.sparklemotion;

import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A PageTransformer that, for every page on each scroll frame, runs the animations registered for
 * the ids of views inside that page.
 */
final class PageAnimator implements ViewPager.PageTransformer {

    private final ViewPager viewPager;
    private final SparseArray<List<Animation>> animations = new SparseArray<>();

    PageAnimator(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    void add(int viewId, List<Animation> viewAnimations) {
        List<Animation> list = animations.get(viewId);
        if (list == null) {
            list = new ArrayList<>();
            animations.put(viewId, list);
        }
        list.addAll(viewAnimations);
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1f || position > 1f) {
            // The page is off screen.
            return;
        }
        final int pageIndex = pageIndexOf(page);
        // Moving a view by this distance cancels the scrolling of its page.
        final float offsetInPixel = -position * page.getWidth();
        for (int i = 0; i < animations.size(); i++) {
            final View target = page.getId() == animations.keyAt(i) ? page : page.findViewById(animations.keyAt(i));
            if (target == null) {
                continue;
            }
            for (Animation animation : animations.valueAt(i)) {
                if (animation.shouldAnimate(pageIndex)) {
                    animation.onAnimate(target, position, offsetInPixel);
                }
            }
        }
    }

    /** ViewPager lays page n out n page widths (plus margins) from its left padding. */
    private int pageIndexOf(View page) {
        final int pageWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft()
                - viewPager.getPaddingRight() + viewPager.getPageMargin();
        if (pageWidth <= 0) {
            return viewPager.getCurrentItem();
        }
        return Math.round((float) (page.getLeft() - viewPager.getPaddingLeft()) / pageWidth);
    }
}
