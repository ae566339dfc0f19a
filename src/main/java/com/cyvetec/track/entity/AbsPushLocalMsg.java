/*
 * A base tracking model for a local push message, holding title, alert and message type strings
 * that start as "无". It also has a sign-in type label taken from a string resource.
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.dordero.asia.fareast.R;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public abstract class AbsPushLocalMsg extends BaseModel {
    @SerializedName(value = "Title")
    public String title = "无";//标题
    @SerializedName(value = "Alert")
    public String alert = "无";//文案
    @SerializedName(value = "PushMsgType")
    public String pushMsgType = "无";//消息类型
    /**
     * Resolved once, when the class is initialized, so the resources must be readable by then.
     */
    public static final String PUSH_MSG_TYPE_SIGN_IN = ResourcesUtils.getString(R.string.Cyvetec_common_res_id_4_1641867744);
    AbsPushLocalMsg(EventType eventType) {
        super(eventType);
    }
}
