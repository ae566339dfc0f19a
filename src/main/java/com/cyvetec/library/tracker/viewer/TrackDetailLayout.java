/*
 * Inflates a detail panel showing one tracked Event's viewer text, with a close button that
 * removes the top float-window view through TrackViewerFloatWindowManager.
 */
package com.cyvetec.library.tracker.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvetec.library.tracker.R;
import com.cyvetec.library.tracker.model.Event;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class TrackDetailLayout extends FrameLayout {
    private Button btnClose;
    private TextView tvDetail;
    private Event mEvent;

    public TrackDetailLayout(Context context) {
        this(context, null);
    }

    public TrackDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_track_detail, this);
        tvDetail = findViewById(R.id.tv_detail);
        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true the click ends here, before the
                // track hooks or the close.
                if (TeenageAspect.isClickAllowed(v)) return;
                // The close is bracketed by the TrackAspect before/after calls, which are kept in
                // that order around the action.
                TrackAspect.onViewClickBefore(v);
                TrackViewerFloatWindowManager.INSTANCE.removeTopView();
                TrackAspect.onViewClickAfter(v);
            }
        });
    }

    public void setEvent(Event event) {
        mEvent = event;

        // The event is stored even when null, but the text only changes for a non-null event once
        // tvDetail has been found.
        if (mEvent != null && tvDetail != null) {
            tvDetail.setText(event.getShowTextInViewer());
        }
    }
}
