/*
 * Stand-in for com.ifttt.sparklemotion.SparkleViewPagerLayout of IFTTT's SparkleMotion library
 * (com.ifttt:sparklemotion), which is not served from Maven Central. Only the members the app
 * calls; built on the androidx ViewPager.
 */
package com.ifttt.sparklemotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A FrameLayout around the ViewPager whose pages SparkleMotion animates. The ViewPager is the
 * first ViewPager child declared in the layout; when there is none, one is created.
 */
public class SparkleViewPagerLayout extends FrameLayout {

    private ViewPager viewPager;
    private PageAnimator animator;

    public SparkleViewPagerLayout(Context context) {
        this(context, null);
    }

    public SparkleViewPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkleViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewPager();
    }

    public ViewPager getViewPager() {
        findViewPager();
        return viewPager;
    }

    private void findViewPager() {
        if (viewPager != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ViewPager) {
                viewPager = (ViewPager) child;
                return;
            }
        }
        viewPager = new ViewPager(getContext());
        viewPager.setId(View.generateViewId());
        addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The animator of this layout's pages, installed on the ViewPager at first use. */
    PageAnimator getPageAnimator() {
        if (animator == null) {
            animator = new PageAnimator(getViewPager());
            getViewPager().setPageTransformer(false, animator, View.LAYER_TYPE_NONE);
        }
        return animator;
    }
}
