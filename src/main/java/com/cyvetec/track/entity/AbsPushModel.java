/*
 * A base push tracking model built up with chained setters and sent by track() as a JSON object.
 * Private fields carry the @SerializedName keys that become the event properties. Most string
 * fields start as "无". setNoticePic, setMsgMethod and setTargetWebUrl ignore null or empty input
 * and keep the current value. The other setters assign as given, null included. setPushMsgType
 * maps an int code to one of three resource strings. setAppState returns void, so it cannot sit
 * inside a chain.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dordero.asia.fareast.R;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;

public abstract class AbsPushModel extends BaseModel {
    @SerializedName(value = "RegistrationID")
    private String registrationID = "无";
    @SerializedName(value = "Title")
    private String title = "无";//标题
    @SerializedName(value = "Alert")
    private String alert = "无";//文案
    @SerializedName(value = "NoticePic")
    private String noticePic = "无";//推送通知的图片
    @SerializedName(value = "ActionType")
    private int actionType = 0;   //跳转类型
    @SerializedName(value = "notifyType")
    private String notifyType = "无";
    @SerializedName(value = "MsgMethod")
    private String msgMethod = "无";
    @SerializedName(value = "MsgSDK")
    private String msgSDK = "无";
    @SerializedName(value = "targetWebUrl")
    private String targetWebUrl = "无";
    @SerializedName(value = "PushTaskID")
    private long pushTaskID = 0;//一次推送的唯一标识
    @SerializedName(value = "PushMsgType")
    private String pushMsgType = "无";
    @SerializedName(value = "PushTaskSubsetID")
    private long pushTaskSubsetID = 0;//子任务ID
    @SerializedName(value = "PushMsgSource")
    private String pushMsgSource = "无";
    @SerializedName(value = "SubSource")
    private String subSource = "无";// 消息来源
    @SerializedName(value = "NotifyPosition")
    private int notifyPosition = 0; //通知出现位置
    @SerializedName(value = "NotifyStyle")
    private int notifyStyle = 0;    //通知样式
    @SerializedName(value = "Rom")
    private String rom = "无";
    @SerializedName(value = "RomMajorVersion")
    private int romMajorVersion = 0;
    @SerializedName(value = "UniqueId")
    private String uniqueId = "无";         //消息唯一id
    @SerializedName(value = "AppState")
    private int appState = 0;//app前后台状态


    /**
     * Package-private, so only subclasses in this package can create it.
     */
    AbsPushModel(EventType eventType) {
        super(eventType);
    }

    public AbsPushModel setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
        return this;
    }

    public AbsPushModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public AbsPushModel setAlert(String alert) {
        this.alert = alert;
        return this;
    }

    public AbsPushModel setNoticePic(String noticePic) {
        // Null or empty input keeps the current value, which is "无" unless set before; the setters
        // without this check will store null.
        if (!TextUtils.isEmpty(noticePic)) {
            this.noticePic = noticePic;
        }
        return this;
    }

    public AbsPushModel setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AbsPushModel setNotifyType(String notifyType) {
        this.notifyType = notifyType;
        return this;
    }

    public AbsPushModel setMsgMethod(String msgMethod) {
        if (!TextUtils.isEmpty(msgMethod)) {
            this.msgMethod = msgMethod;
        }
        return this;
    }

    public AbsPushModel setMsgSDK(String msgSDK) {
        this.msgSDK = msgSDK;
        return this;
    }

    public AbsPushModel setTargetWebUrl(String targetWebUrl) {
        if (!TextUtils.isEmpty(targetWebUrl)) {
            this.targetWebUrl = targetWebUrl;
        }
        return this;
    }

    public AbsPushModel setPushTaskID(long pushTaskID) {
        this.pushTaskID = pushTaskID;
        return this;
    }

    /**
     * Codes 1 and 2 each map to their own resource string, and any other code, such as 0 or 3,
     * takes the default one; the stored value is the resolved text, not the number.
     */
    public AbsPushModel setPushMsgType(int pushMsgType) {
        switch (pushMsgType){
            case 1:
                this.pushMsgType = ResourcesUtils.getString(R.string.AbsPushModel_res_id_214_1641867744);
                break;
            case 2:
                this.pushMsgType = ResourcesUtils.getString(R.string.AbsPushModel_res_id_201_1641867744);
                break;
            default:
                this.pushMsgType = ResourcesUtils.getString(R.string.AbsPushModel_res_id_235_1641867744);
        }
        return this;
    }

    public AbsPushModel setPushTaskSubsetID(long pushTaskSubsetID) {
        this.pushTaskSubsetID = pushTaskSubsetID;
        return this;
    }

    public AbsPushModel setPushMsgSource(String pushMsgSource) {
        this.pushMsgSource = pushMsgSource;
        return this;
    }

    public AbsPushModel setSubSource(String subSource) {
        this.subSource = subSource;
        return this;
    }

    public AbsPushModel setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public AbsPushModel setNotifyPosition(int notifyPosition) {
        this.notifyPosition = notifyPosition;
        return this;
    }

    public AbsPushModel setNotifyStyle(int notifyStyle) {
        this.notifyStyle = notifyStyle;
        return this;
    }

    public AbsPushModel setRom(String rom) {
        this.rom = rom;
        return this;
    }

    public AbsPushModel setRomMajorVersion(int romMajorVersion) {
        this.romMajorVersion = romMajorVersion;
        return this;
    }

    /**
     * Returns void, so it must be called apart from the chained setters.
     */
    public void setAppState(int appState) {
        this.appState = appState;
    }

    @Override
    public void track() {
        // The routed TrackerApi is used directly here, with no null check before the call.
        TrackerApi trackerApi = ARouter.getInstance().navigation(TrackerApi.class);
        // The event name is the name() of getEventKey(); the payload is this object as JSON, with
        // the @SerializedName keys.
        trackerApi.track2Sensor(getEventKey().name(), GsonUtil.toJsonObject(this));
    }
}
