/*
 * Label and navigation action for a module's more button; Gson maps text and action, and both are
 * nullable.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class MoreButton(
        @SerializedName("text")
        val text: String? = "",

        @SerializedName("action")
        val action: ParcelableNavActionModel?
) : BaseModel()
