/*
 * Gson-mapped pair of a behaviorType code, 0 when absent, and an optional BehaviorParam read from
 * behavior_param_view.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

data class ActionTargetBehavior(
    @SerializedName("behavior_type")
    val behaviorType: Int = 0,
    @SerializedName("behavior_param_view")
    val behaviorParam: BehaviorParam? = null
) {
    companion object {}
}
