/*
 * Stand-in for com.ifttt.sparklemotion.animations.AlphaAnimation of IFTTT's SparkleMotion library
 * (com.ifttt:sparklemotion), which is not served from Maven Central. Only the members the app calls.
 */
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

/**
 * Fades a view from inAlpha (its page is the visible page) to outAlpha (its page is one page
 * away). Values outside 0..1 make the fade faster; the applied alpha is kept within 0..1.
 */
public class AlphaAnimation extends Animation {

    private final float inAlpha;
    private final float outAlpha;

    public AlphaAnimation(Page page, float inAlpha, float outAlpha) {
        super(page);
        this.inAlpha = inAlpha;
        this.outAlpha = outAlpha;
    }

    @Override
    public void onAnimate(View v, float offset, float offsetInPixel) {
        final float alpha = inAlpha + Math.abs(offset) * (outAlpha - inAlpha);
        v.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }
}
