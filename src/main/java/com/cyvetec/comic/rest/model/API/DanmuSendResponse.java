package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * Reply to sending a danmaku: the id the server gave it.
 */
public class DanmuSendResponse extends BaseModel {
    /**
     * Null when the reply has no "danmu_id".
     */
    @SerializedName("danmu_id")
    public String danmuId;
}
