/*
 * Builds and sends the analytics event recorded when a share is triggered on a channel. It carries
 * the channel, the outcome, the failure reason, the experiment list and the copy-test tag. It
 * works like the click event: create() gives an instance, the setters return this, and track()
 * serializes the object with GsonUtil under the @SerializedName keys and passes it to the
 * TrackerApi service found through ARouter. track() is the only place the timestamp is written, so
 * the timestamp marks the moment of sending, not of building.
 */
package com.cyvetec.library.share.biz.track;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.TimeUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;

import java.util.List;

/**
 * 触发分享时事件定义
 */
public class ShareChannelSelectionModel extends BaseModel {

    @SerializedName("ShareContentType")
    private int contentType;

    @SerializedName("SubType")
    private int subType = -1;

    //ShareChannel
    //WechatFriend 1、微信好友
    //WechatTimeline 2、朋友圈
    //QQ 3、qq
    //QzoneTimeline 4、QQ空间
    //Weibo 5、微博
    @SerializedName("Source")
    private int sharePlatform;

    @SerializedName("SubjectID")
    private String subjectId;

    /**
     * Stays false unless setSuccess(true) is called, so a model sent without that call reports the
     * share as not successful.
     */
    @SerializedName("IsSuccess")
    private boolean isSuccess;

    @SerializedName("ShareWay")
    private int shareWay;

    /**
     * Has no setter and is written only in track(); each call overwrites any earlier value.
     */
    @SerializedName("ShareTimeStamp")
    private String timestamp;

    @SerializedName("FromArea")
    private String fromArea;

    @SerializedName("ButtonLocation")
    private int buttonLocation;

    // 分享失败原因
    @SerializedName("ShareFailReason")
    private int shareFailReason = -1;

    /**
     * Starts as null and keeps its last non-null value, because setExperimentList ignores a null
     * argument.
     */
    @SerializedName("ShareExperiment")
    private List<String> experimentList;

    //该字段专用于文案测试,请保持内容不变
    @SerializedName("Sharetest")
    private String shareCopywritingTestSign = "";

    @SerializedName("PosterPicture")
    private String posterPictureId;

    public ShareChannelSelectionModel(EventType eventType) {
        super(eventType);
    }

    public ShareChannelSelectionModel setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public ShareChannelSelectionModel setFromArea(String fromArea) {
        this.fromArea = fromArea;
        return this;
    }

    public ShareChannelSelectionModel setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public ShareChannelSelectionModel setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public ShareChannelSelectionModel setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
        return this;
    }

    public ShareChannelSelectionModel setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
        return this;
    }

    public ShareChannelSelectionModel setShareWay(int shareWay) {
        this.shareWay = shareWay;
        return this;
    }

    public ShareChannelSelectionModel setButtonLocation(int buttonLocation) {
        this.buttonLocation = buttonLocation;
        return this;
    }

    public ShareChannelSelectionModel setShareFailReason(int shareFailReason) {
        this.shareFailReason = shareFailReason;
        return this;
    }

    public ShareChannelSelectionModel setShareCopywritingTestSign(String shareCopywritingTestSign) {
        // A null argument leaves the earlier value in place, so the field is never null and stays
        // the empty string unless set.
        if (null != shareCopywritingTestSign) {
            this.shareCopywritingTestSign = shareCopywritingTestSign;
        }
        return this;
    }

    public ShareChannelSelectionModel setExperimentList(List<String> experimentList) {
        // Stores the caller's list reference as it is. Changes the caller makes to that list
        // before track() show up in the event.
        if (null != experimentList) {
            this.experimentList = experimentList;
        }
        return this;
    }

    public ShareChannelSelectionModel setPosterPictureId(String posterPictureId) {
        this.posterPictureId = posterPictureId;
        return this;
    }

    public static ShareChannelSelectionModel create() {
        return new ShareChannelSelectionModel(EventType.ShareChannelSelection);
    }

    @Override
    public void track() {
        // The pattern asks for millisecond precision, with a colon rather than a dot between
        // seconds and milliseconds.
        timestamp = TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss:SSS");
        // As in the click event, the name is fixed to EventType.ShareChannelSelection whatever
        // type the constructor received.
        ARouter.getInstance().navigation(TrackerApi.class).track2Sensor(EventType.ShareChannelSelection.name(), GsonUtil.toJsonObject(this));
    }
}
