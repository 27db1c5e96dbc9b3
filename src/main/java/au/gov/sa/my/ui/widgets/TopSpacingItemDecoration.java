/*
 * Item decoration that pushes only the adapter's first row down by a fixed number of pixels. This
 * leaves room for an overlay at the top of the list.
 */
package au.gov.sa.my.ui.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds empty space above the first item of a list, so the list starts below a bar drawn over it.
 */
public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int topSpacingPx;

    public TopSpacingItemDecoration(int topSpacingPx) {
        this.topSpacingPx = topSpacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only position 0 gets the offset. Every other row keeps its default zero offsets.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topSpacingPx;
        }
    }
}
