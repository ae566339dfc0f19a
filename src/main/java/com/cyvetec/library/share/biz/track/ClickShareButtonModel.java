/*
 * Builds and sends the analytics event recorded when a share button is clicked. A caller gets an
 * instance from create(), chains the setters, each of which returns this, and then calls track().
 * track() turns the object into JSON through GsonUtil, with the @SerializedName keys as property
 * names. It hands that JSON to the TrackerApi service that ARouter finds.
 */
package com.cyvetec.library.share.biz.track;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 分享按钮点击事件定义
 */
public class ClickShareButtonModel extends BaseModel {

    @SerializedName("ShareContentType")
    private int contentType;

    @SerializedName("ButtonLocation")
    private int buttonLocation;

    @SerializedName("SubjectID")
    private String subjectId;

    /**
     * Starts at -1 rather than 0, so -1 is what the event carries when setSubType is never called.
     */
    @SerializedName("SubType")
    private int subType = -1;

    /**
     * Same -1 default as subType, which keeps an unset author flag apart from an explicit 0.
     */
    @SerializedName("IsAuthor")
    private int isAuthor = -1;

    @SerializedName("FromArea")
    private String fromArea;

    public ClickShareButtonModel(EventType eventType) {
        super(eventType);
    }

    public ClickShareButtonModel setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public ClickShareButtonModel setButtonLocation(int buttonLocation) {
        this.buttonLocation = buttonLocation;
        return this;
    }

    public ClickShareButtonModel setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public ClickShareButtonModel setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public ClickShareButtonModel setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
        return this;
    }

    public ClickShareButtonModel setFromArea(String fromArea) {
        this.fromArea = fromArea;
        return this;
    }

    public static ClickShareButtonModel create() {
        return new ClickShareButtonModel(EventType.ClickShareButton);
    }

    @Override
    public void track() {
        // The event name comes from EventType.ClickShareButton, not from the type given to the
        // constructor. A model built through the public constructor with another type is still
        // reported as a share-button click.
        ARouter.getInstance().navigation(TrackerApi.class).track2Sensor(EventType.ClickShareButton.name(), GsonUtil.toJsonObject(this));
    }
}
