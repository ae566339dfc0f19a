package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * Whether the user's account is bound and verified, which commenting requires.
 */
public class CanCommentResponse extends BaseModel {
    /**
     * Raw status codes. Their meanings are not decided here.
     */
    @SerializedName("bind_status")
    private int bindStatus;
    @SerializedName("verify_status")
    private int verifyStatus;

    public int getBindStatus() {
        return bindStatus;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }
}
