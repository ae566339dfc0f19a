/*
 * Tracks the outcome of a share-text request: content type, subject, whether it returned
 * successfully, time taken and button location. The annotated fields set the JSON property names.
 * The static track method fills a new model and sends it to the router-provided tracker under the
 * ShareWordsTime event name.
 */
package com.cyvetec.library.share.biz;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ShareWordsTimeModel extends BaseModel {

    public ShareWordsTimeModel(EventType eventType) {
        super(eventType);
    }

    @SerializedName("ShareContentType")
    private int contentType;

    @SerializedName("SubjectID")
    private String subjectId;

    /**
     * 是否返回成功
     */
    @SerializedName("ReturnSuccess")
    private boolean returnSuccess;

    /**
     * 耗时
     */
    @SerializedName("Takingtime")
    private long takingTime;

    /**
     * 分享按钮位置
     */
    @SerializedName("ButtonLocation")
    private int buttonLocation;

    // Each setter returns the model, so track can chain them.
    public ShareWordsTimeModel setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public ShareWordsTimeModel setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public ShareWordsTimeModel setReturnSuccess(boolean returnSuccess) {
        this.returnSuccess = returnSuccess;
        return this;
    }

    public ShareWordsTimeModel setTakingTime(long takingTime) {
        this.takingTime = takingTime;
        return this;
    }

    public ShareWordsTimeModel setButtonLocation(int buttonLocation) {
        this.buttonLocation = buttonLocation;
        return this;
    }

    // Each call builds a fresh model and sets all five fields, so no values carry over between
    // events.
    public static void track(boolean returnSuccess, int buttonLocation, int contentType, String subjectId, long takingTime) {
        ShareWordsTimeModel model = new ShareWordsTimeModel(EventType.ShareWordsTime);
        model.setContentType(contentType)
                .setReturnSuccess(returnSuccess)
                .setTakingTime(takingTime)
                .setButtonLocation(buttonLocation)
                .setSubjectId(subjectId);
        ARouter.getInstance().navigation(TrackerApi.class).track2Sensor(EventType.ShareWordsTime.name(), GsonUtil.toJsonObject(model));
    }
}
