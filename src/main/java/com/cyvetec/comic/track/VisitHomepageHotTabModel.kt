/*
 * Visit event for the homepage hot tab, reporting gender type and defined tab name, both private
 * and both "无" until set.
 */
package com.cyvetec.comic.track

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 访问热门tab的event
 */
class VisitHomepageHotTabModel : BaseTrackModel("VisitHomepageHotTab") {

    @CollectKey(key = "GenderType")
    private var GenderType = "无" //性别

    @CollectKey(key = "DefinedTabName")
    private var DefinedTabName = "无" // Tab定义名称

    companion object {
        const val EventName = "VisitHomepageHotTab"
    }
}
