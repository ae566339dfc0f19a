/*
 * Defines the CreatingCollections event, reporting editor user id, trigger page, collection id and
 * aggregation type under their CollectKey names.
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class CreatingCollectionsModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "CreatingCollections"
    }

    /**
     * Numeric field, so it starts at 0 rather than "无".
     */
    @CollectKey(key = "EditorUID")
    var editorUID: Long = 0

    @CollectKey(key = "TriggerPage")
    var triggerPage: String? = "无"

    @CollectKey(key = "CollectionID")
    var collectionID: String? = "无"

    @CollectKey(key = "AggregationType")
    var aggregationType: String? = "无"

}
