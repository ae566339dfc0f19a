package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * Whether the user may send danmakus.
 */
public class CommentAuthResponse extends BaseModel {
    /**
     * A missing key reads false, which means the user has no privilege.
     */
    @SerializedName("danmu_send_privilege")
    private boolean danmuSendPrivilege;

    public boolean getDanmuSendPrivilege() {
        return danmuSendPrivilege;
    }
}
