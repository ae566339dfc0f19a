/*
 * Click event for the history tips, carrying one SourceType value reported under the SourceType
 * key and defaulting to "无".
 */
package com.cyvetec.comic.track

import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 历史记录提示点击事件
 */
class HistoryTipsClkModel : BaseTrackModel("HistoryTipsClk"), IKeepWholeClass {

    @CollectKey(key = "SourceType")
    var SourceType: String = "无"

    companion object {
        const val EventName = "HistoryTipsClk"
    }
}
