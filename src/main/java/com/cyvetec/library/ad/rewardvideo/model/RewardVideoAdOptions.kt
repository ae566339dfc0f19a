/*
 * Pairs optional reward video parameters with a slot model, and both default to null.
 */
package com.cyvetec.library.ad.rewardvideo.model

import com.cyvetec.library.ad.model.RewardVideoParams

class RewardVideoAdOptions(
    val params: RewardVideoParams? = null,
    val slotModel: RewardVideoAdConfigSlotModel? = null
) {
}
