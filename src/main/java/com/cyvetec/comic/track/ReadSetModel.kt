package com.cyvetec.comic.track

import com.cyvetec.library.tracker.KKTracker

/**
 * 阅读设置事件：离开漫画页时的翻页方式
 */
class ReadSetModel private constructor() {

    private var pageWay: String = "无"
    private var topicId: Long = 0

    fun setPageWay(pageWay: String?): ReadSetModel {
        // A null page way gets the same default as an unset one, so the event always carries a
        // value.
        this.pageWay = pageWay ?: "无"
        return this
    }

    fun setTopicId(topicId: Long): ReadSetModel {
        this.topicId = topicId
        return this
    }

    fun track() {
        // Both params are sent as they are now, so set them before calling track.
        KKTracker.with(null)
            .eventName(EventName)
            .addParam("PageWay", pageWay)
            .addParam("TopicID", topicId)
            .track()
    }

    companion object {
        const val EventName = "ReadSet"

        const val PAGE_WAY_VERTICAL = "纵向"
        const val PAGE_WAY_SLIDE_LEFT = "左"
        const val PAGE_WAY_SLIDE_RIGHT = "右"

        @JvmStatic
        fun create() = ReadSetModel()
    }
}
