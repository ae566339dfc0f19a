/*
 * Tracking event model for a video comment list, with a post ID and a tab name that both default
 * to "无".
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class VisitVideoCommentListModel : BaseTrackModel(VisitVideoCommentListModel.Companion.EventName) {

    companion object {
        const val EventName = "VisitVideoCommentList"

        //视频ID
        const val POST_ID = "PostID"
    }

    @CollectKey(key = "PostID")
    var PostID: String? = "无"

    @CollectKey(key = "DefinedTabName")
    var DefinedTabName: String? = "无"
}
