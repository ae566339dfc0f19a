/*
 * Shows a full-screen help overlay with a translucent backdrop inside a given container. It is
 * removed at once, without animation, when the backdrop or the close icon is tapped. showIn
 * attaches it only while it has no parent, and dismiss detaches it from whatever parent it has.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvetec.library.client.pay.abs.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class TicketHelpTipsView extends RelativeLayout implements View.OnClickListener {
    private View closeIcon;

    public TicketHelpTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TicketHelpTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TicketHelpTipsView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ticket_help_toast, this);
        // A clickable root makes any unhandled tap close the overlay and keeps it from reaching
        // views beneath.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                            if (TeenageAspect.isClickAllowed(v)) return;TrackAspect.onViewClickBefore(v);
                dismiss();
                                TrackAspect.onViewClickAfter(v);
            }
        });
        setBackgroundColor(getResources().getColor(R.color.color_9A000000));
        closeIcon = findViewById(R.id.ic_close_toast);
        closeIcon.setOnClickListener(this);
    }

    public void showIn(ViewGroup viewGroup) {
        if (viewGroup == null) return;
        // A view can have only one parent, so repeated showIn calls are ignored once it is
        // attached.
        if (getParent() == null) {
            viewGroup.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Calling dismiss when already detached does nothing.
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void onClick(View v) {
            if (TeenageAspect.isClickAllowed(v)) return;TrackAspect.onViewClickBefore(v);
        // Only the close icon closes the overlay through this listener. Backdrop taps use the
        // root's own listener.
        if (v.getId() == R.id.ic_close_toast) {
            dismiss();
        }
                        TrackAspect.onViewClickAfter(v);
    }
}
