/*
 * Clips a RelativeLayout's drawing to a rounded rectangle whose corner radius comes from the
 * RoundedRelativeLayout styleable or from setCornerRadiusPx. Every constructor runs
 * initAttributes, which allocates the reusable path and rectangles, reads the radius and enables
 * drawing. onDraw then rebuilds the clip path from the canvas's current clip bounds before
 * drawing.
 */
package au.gov.sa.my.ui.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import au.gov.sa.my.R;

public class RoundedRelativeLayout extends RelativeLayout {

    /**
     * Reset and refilled on each draw, with the two rectangles, so onDraw allocates nothing.
     */
    private Path clipPath;

    // Temporary objects for clipping
    private Rect clipBounds;
    private RectF roundRect;

    private float cornerRadius;

    public RoundedRelativeLayout(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rounded rectangle follows the canvas clip bounds, not the view's width and height.
        canvas.getClipBounds(clipBounds);
        roundRect.set(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom);
        clipPath.reset();
        clipPath.addRoundRect(roundRect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    public void setCornerRadiusPx(float radius) {
        // Only stores the value; nothing here invalidates the view, so the new radius shows at the
        // next onDraw.
        this.cornerRadius = radius;
    }

    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        clipPath = new Path();
        clipBounds = new Rect();
        roundRect = new RectF();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedRelativeLayout, defStyleAttr, defStyleRes);
        // Index 0 is the styleable's first attribute; when unset the radius is 0 and the clip is a
        // plain rectangle.
        setCornerRadiusPx(ta.getDimension(0, 0.0F));
        ta.recycle();
        setClipChildren(true);
        // Layouts skip onDraw by default, so without this the clip code would never run.
        setWillNotDraw(false);
    }

}
