/*
 * Single-line text view that chooses the largest text size between two pixel bounds that still
 * fits its width, and starts an endless marquee scroll shortly after it is attached. The size is
 * recalculated when the width is measured, when the text or width changes, and when either bound
 * is set. fitTextToSize finds the size by binary search, measuring the text with a copy of the
 * view's paint. The horizontal fading edges soften the ends of text that is still too long and
 * scrolls.
 */
package au.gov.sa.my.ui.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import au.gov.sa.my.R;

public class AutofitMarqueeTextView extends AppCompatTextView {

    /**
     * Both bounds are in pixels; the constructors fill them from attributes or from the 16sp and
     * 20sp defaults.
     */
    private int minimumTextSizePx;
    private int maximumTextSizePx;

    public AutofitMarqueeTextView(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    public AutofitMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public AutofitMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
    }

    public void setMaximumTextSizePx(int maximumTextSizePx) {
        this.maximumTextSizePx = maximumTextSizePx;
        // Before layout getWidth is 0, so during construction this fit is skipped and the real fit
        // happens in onMeasure.
        fitTextToSize(getText().toString(), getWidth());
    }

    public void setMinimumTextSizePx(int minimumTextSizePx) {
        this.minimumTextSizePx = minimumTextSizePx;
        fitTextToSize(getText().toString(), getWidth());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // getHandler is available here because the view is now attached; the marquee starts after
        // a 3000 ms delay.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A repeat limit of -1 makes the marquee run forever, and setSelected is needed
                // because a marquee moves only while its view is selected or focused.
                setMarqueeRepeatLimit(-1);
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
        }, 3000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width comes from the spec and not from super's result, so the view claims the whole
        // offered width; under an UNSPECIFIED spec this can be 0, and then fitting is skipped.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        fitTextToSize(getText().toString(), measuredWidth);
        setMeasuredDimension(measuredWidth, getMeasuredHeight());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // TextView can call this from its own constructor before the bounds are set; getWidth is 0
        // then, so fitTextToSize returns without effect.
        fitTextToSize(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Only width matters for the fit, so height-only changes are ignored.
        if (w != oldw) {
            fitTextToSize(getText().toString(), w);
        }
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        // A marquee needs single-line text, so this is fixed here for every instance.
        setSingleLine(true);
        setFadingEdgeLength((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, getResources().getDisplayMetrics()));
        setHorizontalFadingEdgeEnabled(true);

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.AutofitMarqueeTextView,
                defStyleAttr,
                0
        );

        // Styleable index 0 is the maximum size and index 1 the minimum, with defaults of 20sp and
        // 16sp.
        int maximumTextSizePx = (int) typedArray.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20.0F, getResources().getDisplayMetrics()));
        setMaximumTextSizePx(maximumTextSizePx);
        int minimumTextSizePx = (int) typedArray.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0F, getResources().getDisplayMetrics()));
        setMinimumTextSizePx(minimumTextSizePx);

        typedArray.recycle();
    }

    private void fitTextToSize(String text, int measuredWidth) {
        // A width of 0 or less means no layout yet, and nothing could be fitted.
        if (measuredWidth <= 0) {
            return;
        }

        int availableTextWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        // Trial sizes are set on a copy so the view's own paint keeps its size until the final
        // setTextSize.
        Paint textPaint = new Paint();
        textPaint.set(getPaint());

        // Binary search for the largest text size that still fits the available width
        float maximum = maximumTextSizePx;
        float minimum = minimumTextSizePx;
        float precision = 0.5f;
        // Example with bounds 48 and 60 px: 54 is too wide so max becomes 54, then 51 fits, 52.5
        // fits, 53.25 is too wide and 52.875 fits; the gap of 0.375 ends the loop with minimum
        // 52.875.
        while (maximum - minimum > precision) {
            float textSize = minimum + (maximum - minimum) * 0.5f;
            textPaint.setTextSize(textSize);
            float textWidth = textPaint.measureText(text);

            // A width equal to the available space counts as too wide, so a chosen size always
            // leaves some room.
            if (textWidth >= availableTextWidth) {
                maximum = textSize;
            } else {
                minimum = textSize;
            }
        }

        // A result within 0.75 px of either bound uses the maximum size: text that fits even at
        // the top ends near it, and text too wide even at the bottom ends near the minimum, is
        // shown at the maximum and left to scroll.
        if (minimum - 0.75 < minimumTextSizePx || minimum + 0.75 > maximumTextSizePx) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maximumTextSizePx);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minimum);
        }
    }

}
