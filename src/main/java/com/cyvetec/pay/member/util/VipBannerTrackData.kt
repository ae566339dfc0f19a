/*
 * Describes the two header banners of the VIP member center, each keyed by an integer banner type
 * and carrying button and item labels, a trigger-page label, a text color resource and a button
 * background drawable. The companion lookups scan the entries in order, so callers that hold only
 * a type number can fetch one label or the whole entry.
 */
package com.cyvetec.pay.member.util

import android.graphics.drawable.Drawable
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil

/**
 * VIP头部banner数据
 */
enum class VipBannerTrackData(val bannerType: Int, val closeButtonName: String, val rightNowButtoName: String, val itemName: String, var triggerPage: String?, val textColorRes: Int, val backgroundDrawable: Drawable?) {

    /**
     * Banner type 4. Its strings and drawable are resolved through UIUtil once, when the enum
     * class is first initialized, not on each access.
     */
    VIP_EXPIRE_TIPS(
        4,
        UIUtil.getStringById(R.string.pay_member_center_top_admin_close_btn),
        UIUtil.getStringById(R.string.pay_member_center_top_admin_btn),
        UIUtil.getStringById(R.string.pay_member_center_top_admin_item_name),
        "顶部过期提示",
        R.color.color_442509,
        UIUtil.getDrawableById(R.drawable.pay_member_center_top_expire_btn_bg)
    ),
    /**
     * Banner type 6. The lookups return the first entry whose type matches, so each type number
     * has to stay unique across entries.
     */
    VIP_FREE_PROMOTION(
        6,
        UIUtil.getStringById(R.string.pay_member_center_top_free_promotion_close_btn_name),
        UIUtil.getStringById(R.string.pay_member_center_top_free_promotion_btn_name),
        UIUtil.getStringById(R.string.pay_member_center_top_free_promotion_item_name),
        "顶部试用提示",
        R.color.color_FFFFFF,
        UIUtil.getDrawableById(R.drawable.pay_member_center_top_expire_btn_bg_red)
    );

    companion object {

        /**
         * 根据banner type，获取关闭按钮名称
         */
        fun findCloseButtonName(bannerType: Int): String {
            for (data in values()) {
                if (data.bannerType == bannerType) {
                    return data.closeButtonName
                }
            }
            // An unknown type yields an empty string rather than null; findByBannerType is the
            // variant that returns null.
            return ""
        }


        /**
         * 根据banner type，获取item名称
         */
        fun findItemName(bannerType: Int): String {
            for (data in values()) {
                if (data.bannerType == bannerType) {
                    return data.itemName
                }
            }
            return ""
        }

        /**
         * find by type
         * @param bannerType
         * @return VipBannerTrackData?
         */
        fun findByBannerType(bannerType: Int): VipBannerTrackData? {
            for (data in values()) {
                if (data.bannerType == bannerType) {
                    return data
                }
            }
            return null
        }
    }
}
