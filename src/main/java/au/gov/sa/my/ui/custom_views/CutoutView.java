/*
 * Frame layout that paints a solid colour over its whole area except for a rounded-rectangle hole,
 * through which whatever lies behind this view stays visible. The hole's position, size and corner
 * radius are in pixels and come from attributes, from the setters or from setCutoutToView, which
 * lines the hole up with another view's on-screen bounds. Every setter stores its value and
 * invalidates, so the next onDraw uses all current values together. Each draw allocates an
 * off-screen bitmap, fills it, clears the hole, traces the hole's edge and then copies the result
 * onto the view's canvas. Because a ViewGroup draws itself before its children, any children of
 * this view appear on top of the overlay.
 */
package au.gov.sa.my.ui.custom_views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import au.gov.sa.my.R;

public class CutoutView extends FrameLayout {

    /**
     * One shared instance serves every view, since the mode object carries no per-view state.
     */
    private static final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private int outsideColour;
    private float cutoutX;
    private float cutoutY;
    private float cutoutWidth;
    private float cutoutHeight;
    private float cutoutCornerRadius;

    public CutoutView(Context context) {
        super(context);
        applyAttributes(null, 0, 0);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs, defStyleAttr, defStyleRes);
    }

    public void setOutsideColour(int outsideColour) {
        this.outsideColour = outsideColour;
        invalidate();
    }

    public void setCutoutXPx(float cutoutX) {
        this.cutoutX = cutoutX;
        invalidate();
    }

    public void setCutoutYPx(float cutoutY) {
        this.cutoutY = cutoutY;
        invalidate();
    }

    public void setCutoutWidthPx(float cutoutWidth) {
        this.cutoutWidth = cutoutWidth;
        invalidate();
    }

    public void setCutoutHeightPx(float cutoutHeight) {
        this.cutoutHeight = cutoutHeight;
        invalidate();
    }

    public void setCutoutCornerRadiusPx(float cutoutCornerRadius) {
        this.cutoutCornerRadius = cutoutCornerRadius;
        invalidate();
    }

    public void setCutoutToView(View view) {
        int[] views = new int[2];
        int[] targets = new int[2];
        getLocationOnScreen(views);
        view.getLocationOnScreen(targets);

        // Example: this view at screen (0, 100) and the target at (20, 300) gives a relative
        // position of (20, 200).
        int relativeX = targets[0] - views[0];
        int relativeY = targets[1] - views[1];

        // With that example and a 200 x 150 target, this view must be at least 220 px wide and 350
        // px tall, or the call throws.
        if (relativeX < 0
                || relativeY < 0
                || relativeX + view.getWidth() > getWidth()
                || relativeY + view.getHeight() > getHeight()
        ) {
            throw new IllegalArgumentException("'view' must be entirely contained within the bounds of this view.");
        }

        // Callers re-align on every global layout; when the hole has not moved there is nothing
        // to redraw.
        if (cutoutX == relativeX && cutoutY == relativeY
                && cutoutWidth == view.getWidth() && cutoutHeight == view.getHeight()) {
            return;
        }

        cutoutX = relativeX;
        cutoutY = relativeY;
        cutoutWidth = view.getWidth();
        cutoutHeight = view.getHeight();

        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Only the hole's size is compared with the canvas here; its position is not checked.
        if (canvasWidth < cutoutWidth || canvasHeight < cutoutHeight) {
            throw new RuntimeException("Cutout width and height cannot exceed the respective canvas dimensions.");
        }

        // Create our editable bitmap for the masked drawable
        Bitmap canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasBitmapCanvas = new Canvas(canvasBitmap);

        // Create our rectangle that would be the hole in the drawable
        RectF cutoutRectF = new RectF(
                cutoutX,
                cutoutY,
                cutoutX + cutoutWidth,
                cutoutY + cutoutHeight
        );

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Fill our canvas bitmap with the masked colour
        paint.setColor(outsideColour);
        paint.setStyle(Paint.Style.FILL);
        canvasBitmapCanvas.drawPaint(paint);

        // Remove our cutout from the drawable
        paint.setXfermode(clearXfermode);
        // CLEAR makes every pixel under the rounded rectangle fully transparent whatever the paint
        // colour, and anti-aliasing gives the hole a soft edge.
        canvasBitmapCanvas.drawRoundRect(cutoutRectF, cutoutCornerRadius, cutoutCornerRadius, paint);
        // The mode is reset so the outline that follows draws normally instead of clearing more
        // pixels.
        paint.setXfermode(null);

        // Trace an outline of the cut out
        paint.setColor(outsideColour);
        // The default stroke width of 0 draws a one-pixel hairline, so this traces the hole's edge
        // in the overlay colour over the partly cleared edge pixels.
        paint.setStyle(Paint.Style.STROKE);
        canvasBitmapCanvas.drawRoundRect(cutoutRectF, cutoutCornerRadius, cutoutCornerRadius, paint);

        // Use the canvas bitmap with the cutout as the drawable that we're drawing this view with
        canvas.drawBitmap(canvasBitmap, 0, 0, paint);
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A FrameLayout skips onDraw by default; without this call no overlay would be drawn.
        setWillNotDraw(false);

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.CutoutView,
                defStyleAttr,
                defStyleRes
        );

        // Attribute indices as read here: 2 is the colour (white by default), 4 and 5 are x and y,
        // 3 is the width, 1 the height and 0 the corner radius; with no attributes every size is
        // 0, so there is no hole.
        outsideColour = typedArray.getColor(2, Color.WHITE);
        cutoutX = typedArray.getDimension(4, 0);
        cutoutY = typedArray.getDimension(5, 0);
        cutoutWidth = typedArray.getDimension(3, 0);
        cutoutHeight = typedArray.getDimension(1, 0);
        cutoutCornerRadius = typedArray.getDimension(0, 0);

        typedArray.recycle();
    }

}
