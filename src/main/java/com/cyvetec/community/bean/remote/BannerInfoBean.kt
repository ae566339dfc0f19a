/*
 * One banner as parsed by Gson: background image, target link and title, plus display and action
 * type codes.
 */
package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

class BannerInfoBean : IKeepWholeClass {
    /**
     * 背景图地址
     */
    @SerializedName("backGroundUrl")
    var backGroundUrl: String? = null

    /**
     * 目标网址
     */
    @SerializedName("targetWebUrl")
    var targetWebUrl: String? = null

    /**
     * The JSON key targetTitle fills displayTitle.
     */
    @SerializedName("targetTitle")
    var displayTitle: String? = null

    /**
     * UGC类型
     */
    @SerializedName("displayType")
    var displayType: Int = 0

    @SerializedName("type")
    var actionType:Int =0

    /**
     * Public getters with private setters, so other code can read these codes but not reassign
     * them.
     */
    companion object {
        var UGC_STORY = 1
            private set
        var UGC_LIVE = 2
            private set
    }
}
