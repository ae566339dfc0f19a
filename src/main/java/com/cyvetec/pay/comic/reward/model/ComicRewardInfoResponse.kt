/*
 * Describes the comic reward entry from the server, mapping JSON keys such as shown, uri,
 * hybridUri and popupDialog onto its properties.
 */
package com.cyvetec.pay.comic.reward.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ComicRewardInfoResponse(
    @SerializedName("host")
    var host: String? = null,

    @SerializedName("shown")
    var isShow: Boolean,

    @SerializedName("uri")
    var hybridUrl: String? = null,

    @SerializedName("hybridUri")
    var hybridOfflineUrl: String? = null,

    @SerializedName("text")
    var rewardText: String? = null,

    @SerializedName("imgUrl")
    var rewardImage: String? = null,

    @SerializedName("popupDialog")
    var bubbleTips: String? = null
): BaseModel() {
    /**
     * True when isShow is false, or when rewardImage and rewardText are both null or empty.
     * Because && binds before ||, either case alone is enough.
     */
    fun ignoreComicReward(): Boolean {
        return !isShow || TextUtils.isEmpty(rewardImage) && TextUtils.isEmpty(rewardText)
    }

}
