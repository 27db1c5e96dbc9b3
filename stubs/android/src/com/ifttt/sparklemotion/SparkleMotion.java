/*
 * Stand-in for com.ifttt.sparklemotion.SparkleMotion of IFTTT's SparkleMotion library
 * (com.ifttt:sparklemotion), which is not served from Maven Central. Only the members the app
 * calls.
 */
package com.ifttt.sparklemotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builder that assigns animations to views inside the pages of a SparkleViewPagerLayout:
 * {@code SparkleMotion.with(layout).animate(a, b).on(R.id.view)}.
 */
public class SparkleMotion {

    private final PageAnimator animator;
    /** Animations collected since the last {@link #on(int...)}. */
    private final List<Animation> pending = new ArrayList<>();

    private SparkleMotion(PageAnimator animator) {
        this.animator = animator;
    }

    public static SparkleMotion with(SparkleViewPagerLayout layout) {
        return new SparkleMotion(layout.getPageAnimator());
    }

    public SparkleMotion animate(Animation... animations) {
        pending.addAll(Arrays.asList(animations));
        return this;
    }

    /** Runs the animations collected so far on the views with these ids, then starts a new set. */
    public SparkleMotion on(int... viewIds) {
        for (int id : viewIds) {
            animator.add(id, pending);
        }
        pending.clear();
        return this;
    }
}
