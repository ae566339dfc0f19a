package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.MemberRecordInfo;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of the user's member purchases; since is the cursor of the next page.
 */
public class MemberRecordResponse extends BaseModel {
    /**
     * Public fields filled by Gson. since stays 0 when the key is missing.
     */
    @SerializedName("record_infos")
    public List<MemberRecordInfo> recordInfos;
    @SerializedName("since")
    public long since;
}
