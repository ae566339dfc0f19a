/*
 * Grid item decoration that splits horizontalSpacing between each item's left and right offsets
 * according to its column, which is position modulo spanCount. It puts verticalSpacing under every
 * item, and above the first row when includeEdge is set. reverse flips the split so that the outer
 * edges get the full spacing instead of none.
 */
package com.cyvetec.search.view.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局的间距装饰，reverse为true时左右间距反向分配
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge = true;
    private boolean reverse;
    private int headerCount = 0;

    public GridSpaceItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing,
                                   boolean reverse, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.reverse = reverse;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // headerCount stays 0 in this class, so position is the plain adapter position.
        int position = parent.getChildAdapterPosition(view) - headerCount;
        // Example: with spanCount 3, positions 0..5 map to columns 0,1,2,0,1,2.
        int column = position % spanCount;

        // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right offsets
        // (30,10), (20,20) and (10,30). The gap between neighbours is 30, and each outer edge also
        // gets 30.
        if (reverse) {
            //horizontal
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (includeEdge) {
                // Only positions below spanCount, which are the first row, get a top offset; later
                // rows are spaced by the bottom offset of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = verticalSpacing;
                }
            }
            // item bottom
            outRect.bottom = verticalSpacing;
        } else {
            //horizontal
            outRect.left = column * horizontalSpacing / spanCount;
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right offsets
            // (0,20), (10,10) and (20,0). Gaps between neighbours are 30 and the outer edges get
            // nothing.
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (includeEdge) {
                if (position < spanCount) { // top edge
                    outRect.top = verticalSpacing;
                }
            }
            // item bottom
            outRect.bottom = verticalSpacing;
        }
    }


}
