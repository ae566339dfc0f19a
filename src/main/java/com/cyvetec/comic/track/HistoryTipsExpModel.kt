/*
 * Exposure counterpart of HistoryTipsClkModel: the same single SourceType field, defaulting to
 * "无", sent under the HistoryTipsExp event name.
 */
package com.cyvetec.comic.track

import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class HistoryTipsExpModel : BaseTrackModel("HistoryTipsExp"), IKeepWholeClass {

    @CollectKey(key = "SourceType")
    var SourceType: String = "无"

    companion object {
        const val EventName = "HistoryTipsExp"
    }
}
