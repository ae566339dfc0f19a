package com.cyvetec.community.bean.local;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

/**
 * 帖子的推广链接（漫画、游戏、直播、商城、H5），类型取值同 RichLinkModel.TYPE_*
 */
public class PostPromotionLink implements IKeepWholeClass {
    /**
     * Compare with the RichLinkModel.TYPE_* values.
     */
    @SerializedName("type")
    public int type;
    /**
     * resourceId and extendId stay 0 when the JSON lacks them.
     */
    @SerializedName("resourceId")
    public long resourceId;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("alias")
    public String alias;
    @SerializedName("coverUrl")
    public String coverUrl;
    @SerializedName("extendId")
    public long extendId;
}
