/*
 * Reports the host page's visibility to a registered callback as an isVisible value of 1 or 0.
 * handleEvent stores the callback and, when the presenter is a HybridPagePresenter, sends the
 * current state at once. The resume and stop callbacks then update the shared visibility field and
 * resend it. onDestroy clears both fields, so no further responses follow, and nothing is ever
 * sent while visibility is still -1.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.text.TextUtils;

import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.arch.action.LifecycleState;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.librarybase.listener.OnDestroyListener;
import com.cyvetec.librarybase.listener.OnResumeListener;
import com.cyvetec.librarybase.listener.OnStopListener;
import com.library.hybrid.sdk.IHybridPresenter;
import com.library.hybrid.sdk.permission.PermissionLevel;

import org.json.JSONObject;

/**
 * 注册Act及Frg显示状态变化监听
 */
public class RegistViewStatus extends Event implements OnDestroyListener, OnResumeListener, OnStopListener {

    /**
     * 显示状态变化时需要调用的回调
     */
    private String callback;

    /**
     * 当前可见性:1-显示，0-不显示，-1-未知
     */
    private int visibility = -1;

    public RegistViewStatus(EventProcessor processor, IHybridPresenter presenter) {
        super(processor, PermissionLevel.OPEN);
        this.presenter = presenter;
    }

    @Override
    void handleEvent(String callback, JSONObject params) {
        this.callback = callback;

        // Without a HybridPagePresenter the callback is still stored, but the first report waits
        // for the next onResume or onStop.
        if (presenter != null && presenter instanceof HybridPagePresenter) {
            HybridPagePresenter hp = (HybridPagePresenter) presenter;
            // A page that is not resumed keeps its current value: if onStop already ran it stays 0
            // and 0 is sent; if no lifecycle callback has run yet it stays -1 and nothing is sent.
            if (hp.getLifecycleState() == LifecycleState.Resume) {
                visibility = 1;
            }
            sendVisibility();
            LogUtil.logTagged(RegistViewStatus.class.getSimpleName(), "handle(), " + "callback: " + callback);
        }
    }

    @Override
    public void onResume() {
        visibility = 1;
        sendVisibility();
        LogUtil.logTagged(RegistViewStatus.class.getSimpleName(), "onResume()");
    }

    @Override
    public void onStop() {
        visibility = 0;
        sendVisibility();
        LogUtil.logTagged(RegistViewStatus.class.getSimpleName(), "onEnd()");
    }

    @Override
    public void onDestroy() {
        // Resetting to -1 and nulling the callback makes any later sendVisibility call return
        // early.
        visibility = -1;
        callback = null;

        LogUtil.logTagged(RegistViewStatus.class.getSimpleName(), "onDestroy()");
    }

    private void sendVisibility() {
        // The -1 check keeps an unknown state from being sent, and the empty-callback check covers
        // both the time before registration and the time after onDestroy.
        if (visibility == -1 || TextUtils.isEmpty(callback)) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("isVisible", visibility);
            sendResponse(callback, successResponse(data));
            LogUtil.logTagged(RegistViewStatus.class.getSimpleName(), "data: " + data.toString());
        } catch (Exception e) {
            // This error response carries no exception message, unlike the other events.
            sendResponse(callback, errorResponseNoMessage());
            if (LogUtil.enabled) e.printStackTrace();
        }
    }

    @Override
    public boolean requiresParam() {
        return false;
    }

}
