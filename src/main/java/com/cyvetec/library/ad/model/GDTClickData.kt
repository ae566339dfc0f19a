/*
 * Gson model for the data object of a click response; clickId and dstLink stay null when their
 * keys are absent.
 */
package com.cyvetec.library.ad.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

/**
 * 广点通返回真落地页数据model
 */
class GDTClickData : IKeepClass {
    @SerializedName("clickid")
    var clickId: String? = null

    @SerializedName("dstlink")
    var dstLink: String? = null
}
