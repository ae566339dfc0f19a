/*
 * Describes a popup click event for BaseTrackModel under the name "PopupItemClk"; every property
 * is tagged with @CollectKey and starts at "无" or 0 until the caller assigns it.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class PopupItemClkModel : BaseTrackModel("PopupItemClk") {
    companion object {
        /**
         * Kept equal to the constructor argument, so both refer to the same event.
         */
        const val EventName = "PopupItemClk"
    }
    @CollectKey(key = "TriggerPage")
    var TriggerPage: String = "无"
    @CollectKey(key = "TriggerItem")
    var TriggerItem: String = "无"  // 确定
    @CollectKey(key = "ComicID")
    var ComicID: Long = 0

    @CollectKey(key = "TopicID")
    var TopicID: Long = 0

    @CollectKey(key = "CurPage")
    var CurPage: String = "无"  //当前页面名称 upgrade_popup_renewcoupon

    /**
     * This key is lowercase, unlike the others, and PopupItemImpModel uses the same spelling.
     */
    @CollectKey(key = "popupName")
    var popupName: String = "无" // 替换描述

    @CollectKey(key = "Element")
    var Element: String = "无" //元素名称

    @CollectKey(key = "ElementShowTxt")
    var ElementShowTxt: String = "无"
}
