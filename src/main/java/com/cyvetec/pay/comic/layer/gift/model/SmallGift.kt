/*
 * Gson-mapped small gift; ComicGiftResponse's checks read only its top text.
 */
package com.cyvetec.pay.comic.layer.gift.model

import com.google.gson.annotations.SerializedName

data class SmallGift(
    @SerializedName("pic")
    var pic: String? = null,
    @SerializedName("top_text")
    var topText: String? = null,
    @SerializedName("bottom_text")
    var bottomText: String? = null
)
