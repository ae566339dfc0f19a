/*
 * Defines the ClickViewReply event. Its fields are sent under their CollectKey names: the reply
 * count starts at 0 and the text fields start at "无". Two button-name constants are offered for
 * callers.
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class ClickViewReplyModel : BaseTrackModel(EventName) {
    companion object {
        const val BUTTON_NAME_VIEW_N = "查看N条回复"
        const val BUTTON_NAME_VIEW_MORE = "查看更多回复"
        const val EventName = "ClickViewReply"
    }

    @CollectKey(key = "ResponseReplyNumber")
    var responseReplyNumber = 0

    @CollectKey(key = "ButtonName")
    var buttonName: String? = "无"

    @CollectKey(key = "PostReplyId")
    var postReplyId = "无"

}
