package com.cyvetec.pay.kkb.track

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * K币充值埋点
 */

class KKBRechargeTrack(
    @SerializedName("charge_values")
    var chargeValue: ChargeValue? = null,
    @SerializedName("comic")
    var comic: ComicTrackData? = null,
    @SerializedName("topic")
    var topic: TopicTrackData? = null,
    @SerializedName("vip")
    var vipTrackData: VipTrackData? = null,
    @SerializedName("user_classify")
    var userClassify: UserClassify? = null
) : BaseModel()
