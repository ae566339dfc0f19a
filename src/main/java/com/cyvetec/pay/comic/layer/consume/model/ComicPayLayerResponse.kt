/*
 * Carries one pay-layer reply. layerType picks the kind of layer, and each optional block carries
 * the data for one kind: common price, VIP free time, VIP exclusive, ad eligibility,
 * single-chapter price, pre-order data or a read notice. layerType can be checked against the
 * companion's TYPE_ codes to choose which block to read. isHasPreBuyLayer asks only the pre-order
 * block.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.layer.ad.model.CanViewAdResponse
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.PreComicPayInfo
import com.cyvetec.pay.comic.layer.timefree.model.ComicVipFreeResponse
import com.cyvetec.pay.comic.layer.timefree.model.SingleComicPriceInfo
import com.cyvetec.pay.comic.model.MemberExclusiveResponse

/**
 * layerType has no default, so it is the only argument a Kotlin caller must pass. Every other
 * block defaults to null and has to be null-checked before use.
 */
data class ComicPayLayerResponse(
    @SerializedName("pop_ups_type")
    val layerType: Int,

    @SerializedName("price_info")
    val commonPayLayerResponse: NewComicPayInfo? = null,

    @SerializedName("vip_free")
    val vipTimeFreeResponse: ComicVipFreeResponse? = null,
    @SerializedName("vip_enjoy")
    val vipExclusiveResopnse: MemberExclusiveResponse? = null,
    // 广告相关信息

    @SerializedName("can_adv")
    val canViewAdResponse: CanViewAdResponse? = null,
    //单章丼的商品信息
    @SerializedName("single_comic_price")
    val singleComicPriceInfo: SingleComicPriceInfo? = null,
    //预购的数据
    @SerializedName("pre_comic_price")
    val preComicPriceResponse: PreComicPayInfo? = null,
    //用户是有阅读过漫画
    @SerializedName("has_read_view")
    val readNoticeDialogResponse: ReadNoticeDialogResponse? = null
) : BaseModel() {
    companion object {

        /**
         * These share their values with the constants in ComicLayerTypeResponse.
         */
        const val TYPE_PRICE = 1
        const val TYPE_VIP_FREE = 2
        const val TYPE_VIP_ENJOY_AHEAD = 3
        const val TYPE_VIP_ENJOY_LOCK = 4
    }

    /**
     * Gives true only when preComicPriceResponse exists and its hasPreBanner equals true. A
     * missing response or any other flag value gives false.
     */
    fun isHasPreBuyLayer() = preComicPriceResponse?.hasPreBanner == true
}
