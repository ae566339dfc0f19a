/*
 * Tracking event model for opening a comic comment list, holding two numeric IDs and three string
 * fields tagged with CollectKey. Its companion supplies the event name and fixed TriggerButton
 * texts that callers can assign.
 */
package com.cyvetec.track.model

import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class VisitComicCommentListModel: BaseTrackModel(EventName), IKeepWholeClass {

    companion object {
        const val EventName = "VisitComicCommentList"

        /**
         * The four TRIGGER_BUTTON constants are ready-made values for the TriggerButton field, one
         * per entry point.
         */
        const val TRIGGER_BUTTON_HOME_RECOMMEND_ICON = "漫画热门feed-评论icon"

        const val TRIGGER_BUTTON_HOME_ATTENTION_ICON = "漫画关注feed-评论icon"

        const val TRIGGER_BUTTON_COMIC_DETAIL_ICON = "漫画详情页-评论icon"

        const val TRIGGER_BUTTON_VIEW_MORE = "漫画详情页-查看更多评论"
    }

    /**
     * Both IDs start at 0 and stay 0 unless the caller assigns them.
     */
    @CollectKey(key = "ComicID")
    //漫画ID
    var ComicID: Long = 0

    @CollectKey(key = "TopicID")
    //话题ID
    var TopicID: Long = 0

    @CollectKey(key = "TriggerPage")
    //触发页面
    var TriggerPage: String? = "无"

    @CollectKey(key = "TriggerButton")
    //触发按钮
    var TriggerButton: String? = "无"

    @CollectKey(key = "DefinedTabName")
    //话题栏目Tab名称
    var DefinedTabName: String? = "无"
}
