/*
 * A vertical LinearLayoutManager that sets the RecyclerView's height from the first item's
 * measured height times a row cap, instead of wrapping all content. Caps above 6 show six and a
 * half rows.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoHeightLayoutManager extends LinearLayoutManager {
    private int maxRows = 0;

    public AutoHeightLayoutManager(Context context, int maxRows) {
        super(context, RecyclerView.VERTICAL, false);
        this.maxRows = maxRows;
        // Auto-measure is turned off so RecyclerView calls the onMeasure override below instead of
        // measuring the children itself.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // state.getItemCount() is the item count here: zero items, a cap of 0 or less, or a null
        // recycler or state all fall through to a zero-height result.
        if (maxRows > 0 && recycler != null && state != null && state.getItemCount() > 0) {
            // Only position 0 is measured, so every row is assumed to be as tall as the first; the
            // width is taken straight from the width spec.
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, widthSpec, heightSpec);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measuredHeight = 0;
                // Example: with a 100px first row, maxRows 4 gives 400px, while any cap above 6
                // gives 650px.
                if (maxRows > 6) {
                    //超过6行时只显示6行半的高度
                    measuredHeight = (int) (view.getMeasuredHeight() * 6.5f);
                } else {
                    //按第一个子View的高度乘以行数
                    measuredHeight = maxRows * view.getMeasuredHeight();
                }
                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        } else {
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), 0);
        }
    }
}
