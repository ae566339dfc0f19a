/*
 * Gson-mapped award display data: an image, the button's colour and title, and the navigation
 * action the button triggers.
 */
package com.cyvetec.library.share.biz.net

import com.google.gson.annotations.SerializedName

data class AwardInfoModel(

    @SerializedName("award_image_url")
    val awardImageUrl: String?,
    @SerializedName("button_color")
    val buttonColor: String?,
    @SerializedName("button_title")
    val buttonTitle: String?,
    @SerializedName("action")
    val action: LinkAction?
)
