/*
 * Adapts a reward egg card payload to IDataModel, exposing its image, new flag, link title and a
 * navigation action.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.comic.rest.model.API.IDataModel
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.navigation.model.AbstractNavActionModel

data class RewardEggCardResponse(
        @SerializedName("newCard")
        val newCard: Boolean,
        @SerializedName("cardImg")
        val cardImg:String?,
        @SerializedName("linkTitle")
        val linkTitle: String?,
        @SerializedName("link")
        val link: String?
) : BaseModel(), IDataModel{
    override fun imgUrl(): String? = cardImg
    override fun isNew() = newCard
    override fun actionName() : String? = linkTitle
    /**
     * Builds a fresh ActionViewModel on each call; only when link is non-null does it set action
     * type 18 with the link as the hybrid URL.
     */
    override fun action(): AbstractNavActionModel {
        return ActionViewModel().apply {
            link?.let {
                actionType = 18
                hybridUrl = it
            }
        }
    }
}
