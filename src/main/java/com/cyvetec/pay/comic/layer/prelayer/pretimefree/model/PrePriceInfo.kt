/*
 * Gson model for one purchase price option in the pre-layer, holding the price, an encrypted
 * purchase string, a chapter count, a discount, a balance flag, a title, and award-topic and comic
 * lists, plus a mutable selection flag.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName

data class PrePriceInfo(
    @SerializedName("selling_kk_currency") val sellPrice: Int = 0,
    @SerializedName("comicbuy_encrypt_str") val encryptStr: String? = null,
    @SerializedName("chapter_count") val buyChapterCount: Int = 0,
    @SerializedName("discount") val discount: Int = 0,
    @SerializedName("balance_sufficient") val isBalanceEnough: Boolean = false,
    @SerializedName("text") val title: String? = null,
    @SerializedName("send_topic_price") val sendTopicList: ArrayList<AwardTopic>? = null,
    @SerializedName("comic_info_list")val comicInfoList: ArrayList<ComicInfo>? = null
){
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and the toString
     * below leaves it out; it starts as false.
     */
    var selected = false

    override fun toString(): String {
        return "PrePriceInfo(sellPrice=$sellPrice, encryptStr=$encryptStr, buyChapterCount=$buyChapterCount, discount=$discount, isBalanceEnough=$isBalanceEnough, title=$title, sendTopicLIst=$sendTopicList, comicInfoList=$comicInfoList)"
    }
}
