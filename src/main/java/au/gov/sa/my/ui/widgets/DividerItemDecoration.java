/*
 * Item decoration that reserves a gap above each row except the first and paints the themed
 * divider drawable into that gap. getItemOffsets sets the gap's height, and onDraw places the
 * drawable so its bottom edge meets the row's top margin. Both steps do nothing when the theme
 * defines no divider.
 */
package au.gov.sa.my.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider (android:listDivider) between the rows of a vertical list; none
 * above the first row or below the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One-element attribute array, so the divider is read at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // Null when the theme has no listDivider; both callbacks check for this.
        divider = styledAttributes.getDrawable(0);
        // A TypedArray must be recycled once read; the drawable stays valid after that.
        styledAttributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, and neither does a view that is no longer in the adapter
        // (NO_POSITION is -1).
        if (divider != null && parent.getChildAdapterPosition(view) > 0) {
            outRect.top = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // The divider spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Same rule as getItemOffsets, so a divider is drawn only where a gap was reserved.
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Follows the row during animations by adding its translation. For example, top 200,
            // top margin 8 and translation 0 give bottom 192; a height of 2 then gives top 190.
            int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
