/*
 * Float button showing how many events TrackViewerDataManager holds; releasing it opens the track
 * list with that data.
 */
package com.cyvetec.library.tracker.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvetec.library.tracker.R;
import com.cyvetec.library.ui.floatwindow.BaseFloatView;

public class TrackViewerFloatButton extends BaseFloatView {
    private TextView tvCount;

    public TrackViewerFloatButton(Context context) {
        super(context);
    }

    public TrackViewerFloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackViewerFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutId() {
        return R.layout.view_track_float_btn;
    }

    @Override
    protected void findViews() {
        tvCount = findViewById(R.id.tv_count);
        // Seeds the badge from the data manager's current count when the views are found.
        setCount(TrackViewerDataManager.INSTANCE.getDataCount());
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    public void setCount(int count) {
        // tvCount is assigned in findViews, so calling this before then throws
        // NullPointerException.
        tvCount.setText(String.valueOf(count));
    }

    @Override
    public void onUp(int x, int y) {
        // Reads the data fresh on every release, so the opened list matches the manager at that
        // moment.
        TrackViewerUtils.INSTANCE.showTrackListView(getContext(),
                TrackViewerDataManager.INSTANCE.getData());
    }
}
