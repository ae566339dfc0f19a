/*
 * Records a permission tracking event: built with an event name, optionally given a state, then
 * sent by track as a JSON object.
 */
package com.cyvetec.library.permission;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.api.TrackerApi;

/**
 * 权限通用埋点
 */

public class PermissionModel {

    @SerializedName("PermissionState")
    private int permissionState = 0;

    private String eventName;

    PermissionModel(String eventName){
        this.eventName = eventName;
    }

    public PermissionModel setPermissionState(int permissionState) {
        this.permissionState = permissionState;
        return this;
    }

    public void track() {
        TrackerApi trackerApi = ARouter.getInstance().navigation(TrackerApi.class);
        // Tracking is skipped without error when no TrackerApi implementation is registered with
        // the router.
        if (trackerApi != null) {
            trackerApi.track2Sensor(eventName, GsonUtil.toJsonObject(this));
        }
    }

}
