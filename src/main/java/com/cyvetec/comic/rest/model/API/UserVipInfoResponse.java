package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.UserVipInfo;
import com.cyvetec.library.net.model.BaseModel;
import com.cyvetec.pay.member.model.UserVipLevelInfo;

/**
 * The member state of the user and the member level.
 */
public class UserVipInfoResponse extends BaseModel {
    /**
     * Public fields set by Gson, so any caller can also overwrite them.
     */
    @SerializedName("user_vip_info")
    public UserVipInfo userVipInfo;
    @SerializedName("vip_level")
    public UserVipLevelInfo VipLevel;
}
