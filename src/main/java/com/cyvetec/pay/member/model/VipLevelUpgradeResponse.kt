/*
 * Gson reads the JSON key levels into gifts, whose name differs from that key.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class VipLevelUpgradeResponse(
    @SerializedName("levels")
    val gifts: List<LevelGift>?=null
): BaseModel()
