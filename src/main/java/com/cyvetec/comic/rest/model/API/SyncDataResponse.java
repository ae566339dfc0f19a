package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * Reply to syncing reading records.
 */
public class SyncDataResponse extends BaseModel {
    /**
     * A missing key reads false, the same as a failed sync.
     */
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
