/*
 * Showcase drawer built so that a dimmed overlay gets a round, sharp-edged hole around the
 * highlighted target. erase() fills the whole buffer with the background colour. drawShowcase()
 * then clears a circle at the target point, and drawToCanvas() copies the buffer onto the screen
 * at the origin. The hole size comes only from the radius fixed at construction.
 */
package au.gov.sa.my.ui.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.github.amlcurran.showcaseview.ShowcaseDrawer;

/**
 * Showcase drawer for the first-run tour: dims the screen and cuts a clear circle of a fixed
 * radius around the highlighted target.
 */
public class CircleTransformation implements ShowcaseDrawer {

    /**
     * Circle radius in pixels. Width, height and blocked radius all derive from it.
     */
    private final float radius;
    private final Paint eraserPaint;
    private final Paint basicPaint;
    private int backgroundColour;

    public CircleTransformation(Resources resources, float radiusPx) {
        this.radius = radiusPx;
        // Starts transparent until setBackgroundColour supplies the dimming colour. A null theme
        // is passed because the colour does not depend on one.
        this.backgroundColour = resources.getColor(android.R.color.transparent, null);

        eraserPaint = new Paint();
        eraserPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode sets covered pixels to fully transparent, which makes the hole. Anti-aliasing
        // softens the circle's edge.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);

        basicPaint = new Paint();
    }

    @Override
    public void setShowcaseColour(int color) {
        // The circle is a plain hole; it has no colour of its own.
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
        // Wraps the caller's buffer on each call, so the buffer must be a mutable bitmap.
        Canvas bufferCanvas = new Canvas(buffer);
        bufferCanvas.drawCircle(x, y, radius, eraserPaint);
    }

    @Override
    public int getShowcaseWidth() {
        // Truncates toward zero; for example, radius 40.6 gives 81.2, which becomes 81.
        return (int) (radius * 2);
    }

    @Override
    public int getShowcaseHeight() {
        return (int) (radius * 2);
    }

    @Override
    public float getBlockedRadius() {
        return radius;
    }

    @Override
    public void setBackgroundColour(int backgroundColor) {
        this.backgroundColour = backgroundColor;
    }

    @Override
    public void erase(Bitmap bitmapBuffer) {
        // Overwrites every pixel, including any hole from the previous drawShowcase.
        bitmapBuffer.eraseColor(backgroundColour);
    }

    @Override
    public void drawToCanvas(Canvas canvas, Bitmap bitmapBuffer) {
        // Drawn at the origin, so the buffer is expected to cover the canvas from its top-left
        // corner.
        canvas.drawBitmap(bitmapBuffer, 0, 0, basicPaint);
    }
}
