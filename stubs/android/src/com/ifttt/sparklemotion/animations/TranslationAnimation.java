/*
 * Stand-in for com.ifttt.sparklemotion.animations.TranslationAnimation of IFTTT's SparkleMotion
 * library (com.ifttt:sparklemotion), which is not served from Maven Central. Only the members the
 * app calls.
 */
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

/**
 * Moves a view from (inX, inY) when its page is the visible page to (outX, outY) when its page is
 * one page away. With absolute set, the view also ignores the scrolling of its page, so it stays
 * in place on screen while the page moves.
 */
public class TranslationAnimation extends Animation {

    private final float inTranslationX;
    private final float inTranslationY;
    private final float outTranslationX;
    private final float outTranslationY;
    private final boolean absolute;

    public TranslationAnimation(Page page, float inTranslationX, float inTranslationY,
            float outTranslationX, float outTranslationY, boolean absolute) {
        super(page);
        this.inTranslationX = inTranslationX;
        this.inTranslationY = inTranslationY;
        this.outTranslationX = outTranslationX;
        this.outTranslationY = outTranslationY;
        this.absolute = absolute;
    }

    @Override
    public void onAnimate(View v, float offset, float offsetInPixel) {
        if (!absolute) {
            offsetInPixel = 0;
        }
        final float fraction = Math.abs(offset);
        v.setTranslationX(inTranslationX + fraction * (outTranslationX - inTranslationX) + offsetInPixel);
        v.setTranslationY(inTranslationY + fraction * (outTranslationY - inTranslationY));
    }
}
