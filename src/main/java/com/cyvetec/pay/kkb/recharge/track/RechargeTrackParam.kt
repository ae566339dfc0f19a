/*
 * A mutable holder for recharge tracking values. Every property has a default, so a caller can
 * build it empty and then set only the fields it needs.
 */
package com.cyvetec.pay.kkb.recharge.track

import com.cyvetec.pay.kkb.track.KKBRechargeTrack

public class RechargeTrackParam(
    var track: KKBRechargeTrack? = null,
    @get:JvmName("isEnabled") var enabled: Boolean = false,
    @get:JvmName("isShowBanner") var showBanner: Boolean = false,
    var source: String? = null,
    @get:JvmName("isVip") var vip: Boolean = false,
    @get:JvmName("isFirst") var first: Boolean = false,
    var orderId: String? = null,
    var productId: String? = null,
    var payChannel: String? = null,
    var sessionId: String? = null,
    var trackId: String? = null,
    var level: Int = 0,
    var awardName: String? = null,
    var awardUrl: String? = null,
    var startTime:Long = 0,
    var endTime:Long = 0,
    @get:JvmName("isClick") var click: Boolean = false,
    var extra: String? = null
)
