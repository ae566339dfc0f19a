/*
 * Records that a storage-space alert was shown, as an analytics event. Callers chain
 * setTriggerPosition and setDownloadEventsPage, then call track. track sends the fields as JSON,
 * keyed TriggerPosition and CurPage, under DownloadEventsPage through the TrackerApi service that
 * ARouter returns.
 */
package com.cyvetec.library.downloader.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.api.TrackerApi;

public class SpaceCheckAlertShowEvent {
    public static final String DOWN_LOAD_TIPS = "下载内存提示弹窗";
    public static final String INSTALL_SPACE_1_5_PERCENT_TIPS = "安装1.5倍内存提示弹窗确认";
    public static final String INSTALL_SPACE_NO_ENOUGH_TIPS = "安装1倍内存提示确认";
    private static final String EVENT_NAME = "DownloadEventsPage";

    @SerializedName("TriggerPosition")
    private String TriggerPosition;

    @SerializedName("CurPage")
    private String CurPage = "";

    public SpaceCheckAlertShowEvent() {
    }

    public SpaceCheckAlertShowEvent setTriggerPosition(String triggerPosition) {
        TriggerPosition = triggerPosition;
        return this;
    }

    /**
     * Despite its name, this sets the CurPage key.
     */
    public SpaceCheckAlertShowEvent setDownloadEventsPage(String downloadEventsPage) {
        CurPage = downloadEventsPage;
        return this;
    }

    public void track(){
        ARouter.getInstance().navigation(TrackerApi.class).track2Sensor(EVENT_NAME, GsonUtil.toJsonObject(this));
    }
}
