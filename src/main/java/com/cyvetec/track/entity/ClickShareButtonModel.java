/*
 * Share button click event whose private fields are set through chainable setters that return
 * this. Unlike the other models here, it overrides track(). That method looks up the TrackerApi
 * service through ARouter and sends the model, converted with GsonUtil.toJsonObject, under the
 * ClickShareButton event name. getNewInstance builds a fresh instance bound to that event type.
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ClickShareButtonModel extends BaseModel {
    /**
     * 分享内容类型
     */
    @SerializedName("ShareContentType")
    private int contentType;


    /**
     * 点击位置
     */
    @SerializedName("ButtonLocation")
    private int buttonLocation;

    /**
     * 主体ID
     */
    @SerializedName("SubjectID")
    private String subjectId;

    /**
     * 子类型，默认是-1
     */

    @SerializedName("SubType")
    private int subType = -1;
    //是否是作者，默认是-1
    @SerializedName("IsAuthor")
    private int isAuthor = -1;

    public ClickShareButtonModel(EventType eventType) {
        super(eventType);
    }

    public ClickShareButtonModel contentType(int type) {
        contentType = type;
        return this;
    }

    public ClickShareButtonModel buttonLocation(int location) {
        buttonLocation = location;
        return this;
    }

    public ClickShareButtonModel subjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public ClickShareButtonModel subType(int subType) {
        this.subType = subType;
        return this;
    }

    public ClickShareButtonModel isAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
        return this;
    }
    public int getIsAuthor() {
        return isAuthor;
    }
    public static ClickShareButtonModel getNewInstance() {
        return new ClickShareButtonModel(EventType.ClickShareButton);
    }

    @Override
    public void track() {
        // The event name is fixed to EventType.ClickShareButton, whatever event type was passed to
        // the constructor.
        Object trackerManager = ARouter.getInstance().navigation(TrackerApi.class);
        ((TrackerApi) trackerManager).track2Sensor(EventType.ClickShareButton.name(), GsonUtil.toJsonObject(this));
    }
}
