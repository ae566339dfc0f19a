/*
 * Defines the CollectionDetailClick event, which records the pressed button, the reader's role and
 * the collection id under their CollectKey names.
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class CollectionDetailClickModel : BaseTrackModel(EventName) {
    companion object {
        /**
         * Button-name constants for buttonName; the stored string is the one the event reports.
         */
        const val BUTTON_NAME_DONE = "完成"
        const val BUTTON_NAME_EDIT = "编辑"
        const val BUTTON_NAME_MANAGE = "管理"
        const val BUTTON_NAME_STICKY = "置顶"
        const val BUTTON_NAME_REMOVE_STICKY = "取消置顶"
        const val BUTTON_NAME_REMOVE = "移除"
        const val BUTTON_NAME_MOST_LIKE = "赞最多"
        const val BUTTON_NAME_DESC_ORDER = "倒序"
        const val BUTTON_NAME_NORMAL_ORDER = "正序"
        const val EventName = "CollectionDetailClick"
    }

    /**
     * Starts as "无" like the other fields, and any string may be stored, not only the constants
     * above.
     */
    @CollectKey(key = "ButtonName")
    var buttonName: String? = "无"

    @CollectKey(key = "ReadUserRole")
    var readUserRole: String? = "无"

    @CollectKey(key = "CollectionID")
    var collectionID: String? = "无"

}
