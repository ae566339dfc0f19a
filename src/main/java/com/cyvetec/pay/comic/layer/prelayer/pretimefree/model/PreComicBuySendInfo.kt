/*
 * Models a buy-and-send offer with a title, price tiers, the topic being bought and button text,
 * plus a selected tier chosen through priceIndex. currentPriceInfo reads the tier at that index,
 * and buildPayParam turns it into a ComicPayParam, so priceIndex must be set before the parameter
 * is built.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.consume.param.ComicPayParam

class PreComicBuySendInfo(
        @SerializedName("buy_send_text")
        val layerTitle: String? = null,
        @SerializedName("price_infos")
        val priceInfoList: ArrayList<PrePriceInfo>? = null,
        @SerializedName("buy_topic_info")
        val topicInfoPay: PayNewTopicInfo? = null,
        @SerializedName("btn_text")
        val btnText: String? = null
) {

    /**
     * Left out of equals and hashCode, so changing the selection leaves equality and the hash
     * unchanged.
     */
    var priceIndex: Int = 0

    /**
     * Null when priceInfoList is null or priceIndex falls outside its bounds.
     */
    val currentPriceInfo: PrePriceInfo?
        get() = priceInfoList?.getOrNull(priceIndex)


    /**
     * Suppose priceIndex is 1 and the second tier lists comics 11 and 12. The result then carries
     * comicIds [11, 12], chapterCount 1, and that tier's sellPrice and encryptStr. With no tier at
     * that index, it carries [currentComicId or 0], price 0 and a null activityId.
     */
    fun buildPayParam(currentComicId: Long?): ComicPayParam {
        return ComicPayParam().let {
            val comicIds = mutableListOf<Long>()

            // An empty or missing comic list on the tier falls back to the single current comic,
            // using 0 when no id is passed.
            if (currentPriceInfo?.comicInfoList.isNullOrEmpty()) {
                comicIds.add(currentComicId ?: 0)
            } else {
                currentPriceInfo?.comicInfoList?.forEach { item ->
                    comicIds.add(item.comicId)
                }
            }

            it.apply {
                this.comicIds = comicIds
                this.chapterCount = priceIndex
                this.businessType = "suborder"
                this.isFromVip = true
                this.isCanBuy = false
                //动态价格
                this.isDiscounted = false
                //价格
                this.layerType = currentPriceInfo?.sellPrice ?: 0
                //层级id
                this.activityId = currentPriceInfo?.encryptStr
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreComicBuySendInfo) return false

        if (layerTitle != other.layerTitle) return false
        if (priceInfoList != other.priceInfoList) return false
        if (topicInfoPay != other.topicInfoPay) return false
        if (btnText != other.btnText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = layerTitle?.hashCode() ?: 0
        result = 31 * result + (priceInfoList?.hashCode() ?: 0)
        result = 31 * result + (topicInfoPay?.hashCode() ?: 0)
        result = 31 * result + (btnText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PreComicBuySendInfo(layerTitle=$layerTitle, priceInfoList=$priceInfoList, topicInfoPay=$topicInfoPay, btnText=$btnText)"
    }


}
