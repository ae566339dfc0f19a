/*
 * Shows tracked events in a vertical RecyclerView with clear and close buttons. findViews builds
 * one list and hands that same instance to TrackEventAdapter. setEventList refills it in place and
 * notifies the adapter. Clear goes to TrackViewerDataManager, and close pops the top view through
 * TrackViewerFloatWindowManager.
 */
package com.cyvetec.library.tracker.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.tracker.R;
import com.cyvetec.library.tracker.model.Event;
import com.cyvetec.library.ui.view.BaseFrameLayout;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.List;

public class TrackListLayout extends BaseFrameLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TrackEventAdapter mAdapter;
    private Button btnClear;
    private Button btnClose;

    private List<Event> list;

    public TrackListLayout(Context context) {
        super(context);
    }

    public TrackListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TrackListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_track_list;
    }

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.rv_track);
        btnClear = findViewById(R.id.btn_clear);
        btnClose = findViewById(R.id.btn_close);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this exact list object, so setEventList must mutate it rather than
        // assign a new one, or the adapter would keep showing stale rows.
        list = new ArrayList<>();
        mAdapter = new TrackEventAdapter(list);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Uses buttons looked up in findViews, so it depends on findViews having run first.
        btnClear.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    public void setEventList(List<Event> list) {
        // Copies the caller's elements, so later changes to the caller's list show only after
        // another call; a null argument makes addAll throw NullPointerException.
        this.list.clear();
        this.list.addAll(list);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) return;
        TrackAspect.onViewClickBefore(v);
        int id = v.getId();
        // Clicks on any other view id only pass through the TrackAspect hooks.
        if (id == R.id.btn_clear) {
            TrackViewerDataManager.INSTANCE.clearData();
        } else if (id == R.id.btn_close) {
            TrackViewerFloatWindowManager.INSTANCE.removeTopView();
        }
        TrackAspect.onViewClickAfter(v);
    }
}
