/*
 * Defines the FocusOnAggregation event for following or unfollowing a collection. Its fields are
 * reported under their CollectKey names, and each starts as "无".
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class FocusOnAggregationModel : BaseTrackModel(EventName) {
    companion object {
        const val ACTION_SUBSCRIBE = "关注"
        const val ACTION_UNSUBSCRIBE = "取消关注"
        const val EventName = "FocusOnAggregation"
    }

    @CollectKey(key = "TriggerPage")
    var triggerPage: String? = "无"

    /**
     * Any string is stored; ACTION_SUBSCRIBE and ACTION_UNSUBSCRIBE are the two values offered
     * above.
     */
    @CollectKey(key = "Action")
    var action: String? = "无"

    @CollectKey(key = "CollectionID")
    var collectionID: String? = "无"

    @CollectKey(key = "CollectionName")
    var collectionName: String? = "无"

    @CollectKey(key = "AggregationType")
    var aggregationType: String? = "无"
}
