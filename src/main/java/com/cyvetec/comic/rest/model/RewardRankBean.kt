/*
 * Holds one reward ranking entry: a title, a rank number and an optional navigation action read
 * from the action_type field.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel

data class RewardRankBean(
        @SerializedName("title")
        val title: String = "无",
        @SerializedName("ranking")
        val ranking: Int = 0,
        @SerializedName("action_type")
        val action: ActionViewModel?
)
