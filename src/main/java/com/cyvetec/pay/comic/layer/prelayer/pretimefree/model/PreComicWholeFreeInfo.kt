/*
 * Gson model for the whole-free pre-layer, holding a title, a free-period end text, a VIP charge
 * tip and the current topic info; each field is nullable and defaults to null.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo

data class PreComicWholeFreeInfo(
    @SerializedName("whole_free_text") val layerTitle: String? = null,
    @SerializedName("cycle_end_text") val freeEndTimeTips: String? = null,
    @SerializedName("charge_vip_info") val chargeTipInfo: VipChargeTipInfo? = null,
    @SerializedName("current_topic_info") val topicInfo: PayNewTopicInfo? = null
){
    /**
     * Prints all four properties, in the same form a data class would generate.
     */
    override fun toString(): String {
        return "PreComicWholeFreeInfo(layerTitle=$layerTitle, freeEndTimeTips=$freeEndTimeTips, chargeTipInfo=$chargeTipInfo, topicInfo=$topicInfo)"
    }
}
