/*
 * Holds one pre-payment banner entry, which Gson fills from the JSON keys named in each
 * @SerializedName. It groups an optional ad, a free-topic block, picture and priority banners, ad
 * wording, a buy-and-send offer, a whole-comic free entry and a VIP charge entry. Every property
 * is a nullable val with a null default, so a key missing from the payload leaves that part null.
 * Equality, hashing and the string form are written out by hand and cover all ten properties,
 * including the private encryptStr.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.layer.consume.model.PictureBanner
import com.cyvetec.pay.comic.layer.consume.model.PriorityBanner

//记冲送预付费 预付费信息
class ComicBuyPreBanner(
        //类型
        @SerializedName("type")
        val type: Int? = null,
        //顶部广告
        @SerializedName("adv_info")
        val advViewInfo: AdvViewInfo? = null,
        //专题信息
        @SerializedName("comic_free_info")
        val comicPreTimeFreeInfo: ComicPreTimeFreeInfo? = null,
        @SerializedName("encrypt_str")
        private val encryptStr: String? = null,
        @SerializedName("pic_text_banners")
        val picTextBanners: ArrayList<PictureBanner>? = null,
        @SerializedName("top_banners")
        val topBanners: ArrayList<PriorityBanner>? = null,
        //广告文字
        @SerializedName("words_info")
        val adBannerWordInfo: AdBannerWordInfo? = null,
        //买送信息
        @SerializedName("buy_send_info")
        val preComicBuySendInfo: PreComicBuySendInfo? = null,
        //整部免广入口
        @SerializedName("whole_free_info")
        val preComicWholeFreeInfo: PreComicWholeFreeInfo? = null,
        //开通vip
        @SerializedName("pre_charge_vip_info")
        val preChargeVipInfo: PreComicChargeVipInfo? = null
) {

    /**
     * An empty companion object, so other code can declare extension functions on
     * ComicBuyPreBanner.Companion.
     */
    companion object {}

    /**
     * Two banners are equal only when all ten properties match. The lists use ArrayList equality,
     * which compares elements one by one in order, so the nested models decide through their own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComicBuyPreBanner) return false

        if (type != other.type) return false
        if (advViewInfo != other.advViewInfo) return false
        if (comicPreTimeFreeInfo != other.comicPreTimeFreeInfo) return false
        if (encryptStr != other.encryptStr) return false
        if (picTextBanners != other.picTextBanners) return false
        if (topBanners != other.topBanners) return false
        if (adBannerWordInfo != other.adBannerWordInfo) return false
        if (preComicBuySendInfo != other.preComicBuySendInfo) return false
        if (preComicWholeFreeInfo != other.preComicWholeFreeInfo) return false
        if (preChargeVipInfo != other.preChargeVipInfo) return false

        return true
    }

    /**
     * Folds the same ten properties as equals with the multiply-by-31 scheme, counting null as 0,
     * so equal banners hash alike. With only type = 2 set, the result is 2 times 31 to the ninth
     * power, wrapped to Int.
     */
    override fun hashCode(): Int {
        var result = type ?: 0
        result = 31 * result + (advViewInfo?.hashCode() ?: 0)
        result = 31 * result + (comicPreTimeFreeInfo?.hashCode() ?: 0)
        result = 31 * result + (encryptStr?.hashCode() ?: 0)
        result = 31 * result + (picTextBanners?.hashCode() ?: 0)
        result = 31 * result + (topBanners?.hashCode() ?: 0)
        result = 31 * result + (adBannerWordInfo?.hashCode() ?: 0)
        result = 31 * result + (preComicBuySendInfo?.hashCode() ?: 0)
        result = 31 * result + (preComicWholeFreeInfo?.hashCode() ?: 0)
        result = 31 * result + (preChargeVipInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ComicBuyPreBanner(type=$type, advViewInfo=$advViewInfo, comicPreTimeFreeInfo=$comicPreTimeFreeInfo, encryptStr=$encryptStr, picTextBanner=$picTextBanners, topBanners=$topBanners, adBannerWordInfo=$adBannerWordInfo, preComicBuySendInfo=$preComicBuySendInfo, preComicWholeFreeInfo=$preComicWholeFreeInfo, preChargeVipInfo=$preChargeVipInfo)"
    }

}
