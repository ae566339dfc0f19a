package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * Reply to rating the danmaku setting: how many users liked it.
 */
public class DanmuSettingPraiseShitResponse extends BaseModel {
    /**
     * A long that stays 0 when the key is missing.
     */
    @SerializedName("like_count")
    public long likeCount;
}
