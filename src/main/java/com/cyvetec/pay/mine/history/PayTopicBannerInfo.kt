/*
 * Gson model for one carousel banner: an id, an image URL and a navigation action parsed from
 * action_type, all nullable and null when absent.
 */
package com.cyvetec.pay.mine.history

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

class PayTopicBannerInfo {

    @SerializedName("id")
    val bannerId : Long? = null

    @SerializedName("image_url")
    val imageUrl : String? = null

    @SerializedName("action_type")
    val actionType : ParcelableNavActionModel? = null

}
