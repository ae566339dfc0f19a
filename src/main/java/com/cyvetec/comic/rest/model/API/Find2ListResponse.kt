/*
 * Models one page of the find/recommend list response: a since cursor, server time, theme config,
 * card groups and ad details. The companion object works out how tall the top carousel should be
 * from the first card's module type. Both height helpers return 0 for a null list, an empty list
 * or a first card of any other type.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.CardTransform
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVideoVH
import com.cyvetec.comic.business.find.recmd2.model.FindAdDetailModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.getCardRatio
import com.cyvetec.comic.rest.model.API.colorconfig.FindThemeConfig
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.model.BaseModel

data class Find2ListResponse(
    @SerializedName("since")
    var since: Int = 0,
    @SerializedName("server_time")
    var serverTime: Long = 0,
    @SerializedName("tab_config")
    var findThemeConfig: FindThemeConfig?,
    @SerializedName("info_list")
    var groupList: MutableList<GroupViewModel>? = null,
    @SerializedName("ad_detail")
    var findAdDetailModel: FindAdDetailModel? = null
) : BaseModel() {

    /**
     * Prints the model as its BaseModel JSON form, not the data class field listing.
     */
    override fun toString(): String {
        return super.toJSON()
    }
    companion object {
        /**
         * 推荐页轮播图高度
         */
        fun getTopCarouseHeight(list: List<CardListItem>?): Int {
            // A null or empty list gives 0 height.
            val firstCard = list?.firstOrNull()
            // Module type 34 takes its height from SlideBannerCarouseVideoVH.computeHeightOffset
            // for that group, with the fraction dropped by toInt.
            return if (firstCard != null && firstCard.groupViewModel.moduleType == 34) {
                SlideBannerCarouseVideoVH.computeHeightOffset(
                    Global.getApplication(),
                    firstCard.groupViewModel
                )
                    .toInt()
            } else if (firstCard != null && CardTransform.isHotSearchModule(firstCard.groupViewModel.moduleType)) {
                // The height is the screen width divided by the card ratio. For example, 1080 px /
                // 2.0 = 540 px, and a result like 540.7 is truncated to 540.
                val ratio = firstCard.groupViewModel.getCardRatio()
                (UIUtil.getScreenWidth(Global.getApplication()) / ratio).toInt()
            } else 0
        }

        /**
         * Gives the second top carousel's height, using the same hot-search width/ratio rule as
         * getTopCarouseHeight.
         */
        fun getSecTopCarouseHeight(list: List<CardListItem>?): Int {
            // An empty non-null list gives 0 height here too.
            val firstCard = list?.firstOrNull()
            // Type 9 is checked first, so a type-9 first card returns 0 without calling
            // isHotSearchModule.
            return if (firstCard != null && firstCard.groupViewModel.moduleType == 9) {
                0
            } else if (firstCard != null && CardTransform.isHotSearchModule(firstCard.groupViewModel.moduleType)) {
                val ratio = firstCard.groupViewModel.getCardRatio()
                (UIUtil.getScreenWidth(Global.getApplication()) / ratio).toInt()
            } else 0
        }
    }
}
