/*
 * Base holder for search rows that react to follow and label events: it joins the default EventBus
 * while its item view is attached and leaves on detach, so detached rows receive nothing.
 * Subclasses override the two protected hooks; the subscriber methods only forward to them on the
 * main thread.
 */
package com.cyvetec.search.refactor.holder;

import android.view.View;

import com.cyvetec.community.eventbus.FollowEvent;
import com.cyvetec.community.eventbus.LabelOperateSuccessEvent;
import com.cyvetec.search.refactor.controller.ISearchAdapterController;
import com.cyvetec.search.view.ViewData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchBaseEventBusViewHolder extends SearchBaseViewHolder {

    public SearchBaseEventBusViewHolder(ISearchAdapterController controller, View itemView) {
        super(controller, itemView);
        // Registering through the listener ties the subscription to attach and detach pairs;
        // registering directly here would keep holders subscribed after their views leave the
        // window.
        registerAttachListener();
    }

    // Subscribes to the event bus only while the item view is attached to a window
    private void registerAttachListener() {
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(SearchBaseEventBusViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SearchBaseEventBusViewHolder.this);
            }
        });
    }

    @Override
    public void bind(ViewData data) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followEvent(FollowEvent followEvent) {
        handleFollowEvent(followEvent);
    }

    /**
     * Empty by default; without an override, follow events are received but ignored.
     */
    protected void handleFollowEvent(FollowEvent followEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupEvent(LabelOperateSuccessEvent labelOperateSuccessEvent) {
        handleLabelOperateSuccessEvent(labelOperateSuccessEvent);
    }

    protected void handleLabelOperateSuccessEvent(LabelOperateSuccessEvent labelOperateSuccessEvent) {

    }
}
