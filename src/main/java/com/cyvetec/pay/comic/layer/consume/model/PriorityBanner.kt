/*
 * One entry of the top_banners and bottom_banners lists in PayItemTextInfo. It carries a priority,
 * picture, title, size and type codes, animation settings, ad info and an action, all mutable with
 * null or zero defaults. Its helpers compare showSize and textType against fixed codes.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse
import com.cyvetec.pay.personality.PersonalityHitResult

data class PriorityBanner(
        @SerializedName("priority")
        var priority: Int = 0,//	排序
        @SerializedName("pic")
        var pic: String? = null,//	banner图片
        @SerializedName("title")
        var title: String? = null,//	banner文案
        @SerializedName("show_size")
        var showSize: Int = 0,// 当前条幅尺寸
        @SerializedName("text_type")
        var textType: Int = 0,//条幅类型
        @SerializedName("banner_type_name")
        var textTypeTrackName: String? = null,//条幅类型
        @SerializedName("last_update_time")
        var lastUpdateTime: Long = 0,// 接口更新时间
        @SerializedName("comic_types")
        var comicType: Int = 0,
        @SerializedName("action_target")
        var action: ParcelableNavActionModel?=null,
        @SerializedName("adv_info")
        var avdInfo: AdInfoResponse? = null, //广告相关信息
        @SerializedName("animation_type")
        var topBannerAnimType: Int? = null,//动画类型
        @SerializedName("animation_show_type")
        var topBannerShowType: Int? = null,//动画展示类型
        @SerializedName("personality_hit_result")
        var personalityHitResult: PersonalityHitResult?=null
) {

        /**
         * showSize defaults to 0 when show_size is missing, so in that case neither isShowSizeOne
         * nor isShowSizeTwo returns true.
         */
        fun isShowSizeOne():Boolean{
                return showSize==1
        }

        fun isShowSizeTwo():Boolean{
                return showSize==2
        }

        /**
         * Same check as PictureBanner.isTextTypeFive, applied to this class's own textType.
         */
        fun isTextTypeFive():Boolean{
                return textType==5
        }

        /**
         * Returns false for the default textType of 0 and true only for code 12.
         */
        fun isTextTypeTwelve():Boolean{
                return textType==12
        }

        companion object {}

}
