/*
 * Describes one module of the success list. viewType is fixed at construction and selects the
 * holder and layout, while the mutable fields carry the text, flags and reward that holder
 * displays.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule.model

import com.cyvetec.pay.member.model.VipRechargeSuccessReward

class VipSuccessDataItem(val viewType: Int) {

    var title: String? = null
    var isFirst: Boolean = false
    var subtitle: String? = null
    var footer: String? = null

    // Top
    var autoClose: Boolean = false
    var endTimeTips: String? = null
    var autoContinueTips: String? = null
    var animationPlayed: Boolean = false

    // AutoReward
    var reward: VipRechargeSuccessReward? = null

    var isExpanded = false
}
