package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.AssignInfo;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of the coins given to the user; since and expireTime are the cursor of the next page.
 */
public class AssignRecordResponse extends BaseModel {
    /**
     * Null, not empty, when the reply has no list.
     */
    @SerializedName("assign_info_list")
    private List<AssignInfo> assignInfoList;
    @SerializedName("assign_tips")
    private String assignTips;
    /**
     * Send both since and expireTime back for the next page; each is 0 when absent.
     */
    @SerializedName("since")
    private long since;
    @SerializedName("expire_time")
    private long expireTime;

    public List<AssignInfo> getAssignInfoList() {
        return assignInfoList;
    }

    public String getAssignTips() {
        return assignTips;
    }

    public long getSince() {
        return since;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
