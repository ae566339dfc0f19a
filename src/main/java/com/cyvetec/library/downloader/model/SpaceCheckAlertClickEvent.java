/*
 * Records a click on a storage-space alert button as an analytics event. Callers chain the setters
 * for the button label and trigger position, then call track. track turns the object into JSON,
 * keyed by the @SerializedName names, and sends it under DownloadEventsButton through the
 * TrackerApi service that ARouter returns.
 */
package com.cyvetec.library.downloader.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.api.TrackerApi;

public class SpaceCheckAlertClickEvent {
    private static final String EventName = "DownloadEventsButton";

    public static final String BUTTON_DOWN_LIMIT_CLICK = "下载内存提示弹窗确认";
    public static final String BUTTON_INSTALL_1_5_PERCENT_CLICK_CANCEL = "安装1.5倍内存提示弹窗取消安装";
    public static final String BUTTON_INSTALL_1_5_PERCENT_CLICK_INSTALL = "安装1.5倍内存提示弹窗确认安装";
    public static final String BUTTON_UN_INSTALL_CLICK = "安装1倍内存提示确认";

    @SerializedName("TriggerPosition")
    private String TriggerPosition;

    @SerializedName("ButtonName")
    public String ButtonName = "";

    public SpaceCheckAlertClickEvent() {
    }

    public SpaceCheckAlertClickEvent setButtonName(String buttonName) {
        ButtonName = buttonName;
        return this;
    }


    public SpaceCheckAlertClickEvent setTriggerPosition(String triggerPosition) {
        TriggerPosition = triggerPosition;
        return this;
    }

    public void track(){
        // Serialization reads the fields at call time, so set them before calling track.
        ARouter.getInstance().navigation(TrackerApi.class).track2Sensor(EventName, GsonUtil.toJsonObject(this));
    }

}
