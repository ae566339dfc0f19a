/*
 * Holds the fields of a carousel click event. Each lowercase setter assigns one field and returns
 * the same instance so calls can be chained, and create() supplies the instance for
 * EventType.CarouselClk. Text fields that are never set keep "无", and numeric ones keep 0.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

/**
 * 【点击】轮播
 */
class CarouselClkModel(type: EventType) : BaseModel(type) {

    var TriggerPage = "无"
    var TriggerOrderNumber: Int = 0
    /**
     * TopicID is a Long while ComicID is an Int, so topicID() and comicID() take different
     * parameter types.
     */
    var TopicID: Long = 0
    var ComicID: Int = 0
    var GenderType = "无"
    var ElementID = "无"
    var IsCache = false
    var ContentName = "无"

    fun triggerPage(triggerPage: String): CarouselClkModel {
        this.TriggerPage = triggerPage
        return this
    }

    fun triggerOrderNumber(TriggerOrderNumber: Int): CarouselClkModel {
        this.TriggerOrderNumber = TriggerOrderNumber
        return this
    }

    fun topicID(topicID: Long): CarouselClkModel {
        TopicID = topicID
        return this
    }

    fun comicID(ComicID: Int): CarouselClkModel {
        this.ComicID = ComicID
        return this
    }

    fun genderType(genderType: String): CarouselClkModel {
        GenderType = genderType
        return this
    }

    fun elementID(elementID: String): CarouselClkModel {
        ElementID = elementID
        return this
    }

    fun isCache(IsCache: Boolean): CarouselClkModel {
        this.IsCache = IsCache
        return this
    }

    fun contentName(contentName: String): CarouselClkModel {
        ContentName = contentName
        return this
    }

    companion object {

        @JvmStatic
        fun create(): CarouselClkModel {
            // This resolves to the inherited create(EventType); the cast throws if another model
            // type is registered for CarouselClk.
            return create(EventType.CarouselClk) as CarouselClkModel
        }
    }

}
