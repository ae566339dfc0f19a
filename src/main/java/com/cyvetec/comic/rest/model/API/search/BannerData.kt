/*
 * Banner entry parsed from JSON, holding an operation id, an image type, an image URL and an
 * ActionViewModel for its action.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.library.net.model.BaseModel

data class BannerData(
        @SerializedName("operation_id")
        var operationId:Long=0,
        @SerializedName("image_type")
        var imageType:Int=0,
        @SerializedName("banner_url")
        val bannerUrl: String? = null,
        @SerializedName("action_type")
        val actionType: ActionViewModel? = null
) : BaseModel() {
        @Expose(deserialize = false, serialize = false)
        var pos: Int = 0
}
