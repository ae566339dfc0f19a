/*
 * Tracking event sent under the name "RollPageOpen", with "OperateType" as its property key.
 */
package com.cyvetec.user.bookshelf.trackevent

import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * RollPageOpen 埋点事件
 */
class RollPageOpenModel : BaseTrackModel(EventName) {

    companion object {
        const val EventName = "RollPageOpen"
        const val KEY_OPERATE_TYPE = "OperateType"
    }
}
