/*
 * Maps a JSON object onto a VIP banner model: button text, member price, a navigation action, icon
 * label and URL, an id, a goods id, a direct-charge type and a third-activity string. Three more
 * values are kept private, so outside code cannot read them.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class BottomVipBanner(
    @field:SerializedName("text_type")
    private val textType: Int = 0,
    @field:SerializedName("banner_type_name")
    private val textTypeTrackName: String? = null,
    @field:SerializedName("button_text")
    val buttonText: String? = null,

    @field:SerializedName("real_price")
    val MemberPrice: Int = 0,

    @field:SerializedName("free_comic_count")
    private val rightText: String? = null,
    @field:SerializedName("action_target")
    val action: ParcelableNavActionModel? = null,
    @field:SerializedName("label_text")
    val iconText: String? = null,
    @field:SerializedName("icon")
    val iconUrl: String? = null,
    @field:SerializedName("id")
    val id: String? = null,
    @field:SerializedName("good_id")
    val goodId: Long = 0L,
    @field:SerializedName("direct_charge_type")
    val directChargeType: Int = 0,
    @field:SerializedName("third_activity")
    val thirdActivity: String? = null
) {
    companion object {
    }
}
