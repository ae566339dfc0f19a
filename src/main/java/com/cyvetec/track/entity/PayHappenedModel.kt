/*
 * Describes a payment-related event as a BaseTrackModel named "PayHappened", with each public
 * property tagged by @CollectKey under a key equal to its own name; callers assign the properties
 * directly, since there are no setters.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class PayHappenedModel : BaseTrackModel("PayHappened") {
    companion object {
        /**
         * Must stay equal to the name passed to BaseTrackModel above.
         */
        const val EventName = "PayHappened"
    }
    @CollectKey(key = "TriggerPage")
    var TriggerPage: String = "无"
    @CollectKey(key = "CurPage")
    var CurPage: String = "无"
    @CollectKey(key = "HappenedType")
    var HappenedType: String = "无"  //弹框类型
    @CollectKey(key = "HappenedName")
    var HappenedName: String = "无"

    /**
     * Stays 0 when no comic is assigned; TopicID uses the same default.
     */
    @CollectKey(key = "ComicID")
    var ComicID: Long = 0

    @CollectKey(key = "TopicID")
    var TopicID: Long = 0
    @CollectKey(key = "SpeedPackageCnt")
    var SpeedPackageCnt: Int = 0
}
