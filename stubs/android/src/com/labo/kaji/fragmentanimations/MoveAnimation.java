// Stand-in for com.labo.kaji:fragmentanimations (MoveAnimation), which is not served from Maven
// Central. Only the factory the app calls: a view slides a full width or height in the given
// direction of motion, entering from the opposite side or leaving towards that side.
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MoveAnimation extends TranslateAnimation {

    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private MoveAnimation(float fromX, float toX, float fromY, float toY) {
        super(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }

    public static MoveAnimation create(int direction, boolean enter, long duration) {
        float dx = 0f;
        float dy = 0f;
        switch (direction) {
            case UP: dy = -1f; break;
            case DOWN: dy = 1f; break;
            case LEFT: dx = -1f; break;
            case RIGHT: dx = 1f; break;
            default: break;
        }
        // Entering starts one size back against the motion and ends in place; leaving starts in
        // place and ends one size further along it.
        MoveAnimation animation = enter
                ? new MoveAnimation(-dx, 0f, -dy, 0f)
                : new MoveAnimation(0f, dx, 0f, dy);
        animation.setDuration(duration);
        return animation;
    }
}
