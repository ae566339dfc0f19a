/*
 * Gson model for an entry with a title and a navigation action, the action read from the
 * "action_type" key.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class LabelEntrance(
    @SerializedName("title")
    var title: String?,
    @SerializedName("action_type")
    var action: ParcelableNavActionModel? = null
) : BaseModel()
