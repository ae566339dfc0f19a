/*
 * Records tracking descriptions of the pay popup's text and banner elements into a LayerData's
 * bannerTrackDataMap. Each companion helper builds one BannerTrackData and puts it under an
 * integer key. The floating operation text always uses key 0, the popup-shown marker always uses
 * key 6, and the rest use the caller's priority, so writing the same key again replaces the
 * earlier entry. Every helper does nothing when the LayerData is null.
 */
package com.cyvetec.pay.comic.layer.base.model

import com.cyvetec.pay.comic.layer.consume.model.PictureBanner
import com.cyvetec.pay.comic.layer.consume.model.PriorityBanner

/**
 * Describes one tracked element; "无" marks a missing value, but activityName and topEntryName
 * still become null when callers pass null.
 */
data class BannerTrackData(
    val oprationName: String = "无",
    val textTypeTrackName: String = "无",
    val isPaypopupShow: Boolean = false,
    val activityName: String? = "无",
    val topEntryName: String? = "无"
) {
    companion object {
        fun trackFloatOperation(data: LayerData?, banner: PictureBanner?, activityName: String?) {
            val textType = banner?.textTypeTrackName ?: "无"
            data?.bannerTrackDataMap?.put(
                0,
                BannerTrackData(
                    oprationName = "浮层运营文案",
                    textTypeTrackName = textType,
                    activityName = activityName
                )
            )
        }

        fun trackPriorityBanner(data: LayerData?, priority: Int, banner: PriorityBanner?) {
            data?.bannerTrackDataMap?.put(
                priority,
                buildPriorityBannerData(priority, banner)
            )
        }

        fun trackDiscountCardTag(data: LayerData?, priority: Int, tagName: String?) {
            val textType = tagName ?: "无"
            data?.bannerTrackDataMap?.put(
                priority,
                BannerTrackData(
                    oprationName = "折扣卡标签",
                    textTypeTrackName = textType
                )
            )
        }

        fun trackDiscountCardJump(data: LayerData?, priority: Int) {
            data?.bannerTrackDataMap?.put(
                priority,
                BannerTrackData(oprationName = "折扣卡跳转角标")
            )
        }

        fun trackBottomStrongTip(data: LayerData?, priority: Int, activityName: String?) {
            data?.bannerTrackDataMap?.put(
                priority,
                BannerTrackData(
                    oprationName = "底部强提示按钮",
                    activityName = activityName
                )
            )
        }

        fun trackPayPopupShow(data: LayerData?) {
            data?.bannerTrackDataMap?.put(6, buildPopupShowData())
        }

        /**
         * Priority 1 yields the top banner entry, with the banner title as topEntryName. Any other
         * priority, e.g. 3, yields the bottom text entry, with topEntryName "无". A null banner at
         * priority 1 gives a null topEntryName.
         */
        private fun buildPriorityBannerData(priority: Int, banner: PriorityBanner?): BannerTrackData {
            val isFloatTop = priority == 1
            val operationName = if (isFloatTop) "顶部通栏运营位" else "底部运营文案"
            val topEntryName = if (isFloatTop) banner?.title else "无"
            return BannerTrackData(
                oprationName = operationName,
                textTypeTrackName = banner?.textTypeTrackName ?: "无",
                activityName = banner?.title ?: "无",
                topEntryName = topEntryName
            )
        }

        private fun buildPopupShowData(): BannerTrackData {
            return BannerTrackData(isPaypopupShow = true)
        }
    }
}
