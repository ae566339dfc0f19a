/*
 * Gson models for the comic detail page's coupon toast response, nested as response, comic page,
 * toast entries, then per-entry coupon and voucher payloads. Gson fills the vals reflectively, so
 * keys missing from the JSON keep their declared defaults: null for objects and strings, 0 for
 * numbers. A toast entry can carry any mix of VIP coupon, voucher, ad and personality data, with
 * null for each missing part.
 */
package com.cyvetec.comic.comicdetails.coupontoast

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse
import com.cyvetec.pay.comic.model.MemberNavActionModel
import com.cyvetec.pay.personality.PersonalityHitResult

/**
 * 漫画详情页弹券请求接口响应
 */
class ComicDetailCouponToastResponse : BaseModel() {
    @SerializedName("comic_page")
    var comicPage: ComicPageBean? = null

    class ComicPageBean {
        /**
         * Null when the key is absent, so callers must handle both a null and an empty list.
         */
        @SerializedName("toast_list")
        val toastList: List<ToastListBean>? = null
        @SerializedName("catalogue_bubble")
        val catalogueBubble: CatalogueBubble? = null

        class ToastListBean {
            @SerializedName("toast_id")
            val toastId: Int = 0
            @SerializedName("toast_type")
            val toastType = 0
            @SerializedName("toast_style")
            val toastStyle = 0
            @SerializedName("show_type")
            val showType = 0
            @SerializedName("toast_title")
            val toastTitle: String? = null
            @SerializedName("toast_description")
            val toastDescription: String? = null
            @SerializedName("toast_btn_text")
            val toastBtnText: String? = null
            // 动作目标
            @SerializedName("action_target")
            val actionTarget: MemberNavActionModel? = null

            @SerializedName("vip_coupon")
            val vipCoupon: VipCouponBean? = null

            /**
             * Filled from the short JSON key "rp", not from a key matching the property name.
             */
            @SerializedName("rp")
            val vipVoucher: VipVoucherBean? = null

            @SerializedName("adv_info") //广告信息
            val adInfo:AdInfoResponse? = null

            @SerializedName("personality_hit_result") //个性化命中结果
            val personalityHitResult: PersonalityHitResult? = null

            class VipCouponBean {
                @SerializedName("coupon_name")
                val couponName: String? = null
                /**
                 * Declared Long, unlike couponId which is Int, so activity ids beyond the Int
                 * range still parse.
                 */
                @SerializedName("coupon_activity_id")
                val couponActivityId: Long = 0
                @SerializedName("coupon_id")
                val couponId: Int = 0
                @SerializedName("coupon_value_tip")
                val couponValueTip: String? = null
                @SerializedName("coupon_time_tip")
                val couponTimeTip: String? = null
            }

            /**
             * Only rpActivityId can be read from outside; the name and cost are private fields.
             */
            class VipVoucherBean {
                @SerializedName("rp_activity_id")
                val rpActivityId: Int = 0

                @SerializedName("rp_activity_name")
                private var rpActivityName: String? = null

                @SerializedName("rp_cost")
                private var rpCost:Int = 0
            }
        }
    }
}
