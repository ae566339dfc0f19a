/*
 * Relays activity lifecycle events from EventBus to the page: once the page calls this event, its
 * callback is stored, and every later ActivityLifeCycleEvent delivered on the main thread is
 * answered through that callback with the event's activity name. The subscription exists only
 * between onCreate and onDestroy, so events outside that window are not seen.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.text.TextUtils;

import com.cyvetec.comic.event.ActivityLifeCycleEvent;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.librarybase.listener.OnCreateListener;
import com.cyvetec.librarybase.listener.OnDestroyListener;
import com.library.hybrid.sdk.permission.PermissionLevel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 监听页面生命周期事件，并把页面信息回调给H5
 */
public class OnBrowserClose extends Event implements OnCreateListener, OnDestroyListener {
    /**
     * Only the latest callback is kept; a second call replaces it, and the earlier callback gets
     * no further responses.
     */
    private String callback;

    public OnBrowserClose(EventProcessor processor) {
        super(processor, PermissionLevel.OPEN);
    }

    @Override
    void handleEvent(String callback, JSONObject params) {
        this.callback = callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityLifeCycleEvent event) {
        // Events that arrive before handleEvent has stored a callback are dropped, not queued.
        if(event == null || TextUtils.isEmpty(callback)){
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("url", event.getActivityName());
            sendResponse(callback, successResponse(data));
        }catch (Exception e) {
            // If building the payload fails, the same callback receives an error carrying the
            // exception text.
            sendResponse(callback, errorResponse(e.toString()));
            if (LogUtil.enabled) e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean requiresParam() {
        return false;
    }

}
