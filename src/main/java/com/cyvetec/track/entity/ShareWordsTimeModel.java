/*
 * Records how long the share overlay took to load and whether it loaded. The static track() builds
 * a fresh model, fills all five fields in one setter chain and sends it to the TrackerApi obtained
 * through ARouter; the setters can also fill an instance by hand. @SerializedName gives Gson the
 * keys ShareContentType, SubjectID, ReturnSuccess, Takingtime and ButtonLocation for the private
 * camel-case fields.
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 分享浮层耗时数据上报
 */

public class ShareWordsTimeModel extends BaseModel {
    //分享内容类型 仅区分王者模式和正常模式
    @SerializedName("ShareContentType")
    private int contentType;
    //subjectId
    @SerializedName("SubjectID")
    private String subjectId;
    //是否成功加载出分享内容（以浮层加载成功为准）
    @SerializedName("ReturnSuccess")
    private boolean returnSuccess;
    //请求到加载出内容的耗时，单位ms
    @SerializedName("Takingtime")
    private long takingTime;
    //分享按钮位置 1右上角 2浏览器直接点分享 3底部按钮 4右侧浮窗
    @SerializedName("ButtonLocation")
    private int buttonLocation;

    public ShareWordsTimeModel(EventType type) {
        super(type);
    }

    public ShareWordsTimeModel contentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public ShareWordsTimeModel subjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public ShareWordsTimeModel returnSuccess(boolean returnSuccess) {
        this.returnSuccess = returnSuccess;
        return this;
    }

    public ShareWordsTimeModel takingTime(long takingTime) {
        this.takingTime = takingTime;
        return this;
    }

    public ShareWordsTimeModel buttonLocation(int buttonLocation) {
        this.buttonLocation = buttonLocation;
        return this;
    }

    /**
     * Arguments reach fields under different names: shareButton sets ButtonLocation and success
     * sets ReturnSuccess. For example, track(true, 3, 1, "42", 850) reports ShareContentType 1,
     * SubjectID "42", ReturnSuccess true, Takingtime 850 and ButtonLocation 3.
     */
    public static void track(boolean success, int shareButton, int contentType, String subjectId, long takingTime) {
        // Builds the model with the constructor instead of a factory, so each call sends a new
        // object.
        ShareWordsTimeModel shareWordsTimeModel = new ShareWordsTimeModel(EventType.ShareWordsTime);
        shareWordsTimeModel.contentType(contentType).returnSuccess(success).takingTime(takingTime).buttonLocation(shareButton).subjectId(subjectId);
        TrackerApi trackerApi = ARouter.getInstance().navigation(TrackerApi.class);
        // The event name comes from EventType.ShareWordsTime.name(), the same type the model was
        // built with.
        trackerApi.track2Sensor(EventType.ShareWordsTime.name(),
                GsonUtil.toJsonObject(shareWordsTimeModel));
    }


}
