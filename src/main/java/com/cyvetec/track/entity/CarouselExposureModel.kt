/*
 * Holds the fields of a carousel exposure event, filled through chained setters that each assign
 * one field and return this. create() supplies the instance for EventType.CarouselExposure, and
 * unset text stays "无" while numbers stay 0.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

/**
 *  【展示】轮播
 */
class CarouselExposureModel(type: EventType) : BaseModel(type) {

    @JvmField
    var TriggerPage = "无"
    @JvmField
    var TriggerOrderNumber: Int = 0
    var TopicID: Long = 0
    var ComicID: Int = 0
    @JvmField
    var GenderType = "无"
    var ElementID = "无"
    var IsCache = false
    var ContentName = "无"

    /**
     * Defers entirely to the base check; the override adds no rule of its own.
     */
    override fun isValid(): Boolean {
        return super.isValid()
    }

    fun triggerPage(triggerPage: String): CarouselExposureModel {
        this.TriggerPage = triggerPage
        return this
    }

    fun triggerOrderNumber(TriggerOrderNumber: Int): CarouselExposureModel {
        this.TriggerOrderNumber = TriggerOrderNumber
        return this
    }

    fun genderType(genderType: String): CarouselExposureModel {
        GenderType = genderType
        return this
    }

    fun elementID(elementID: String): CarouselExposureModel {
        ElementID = elementID
        return this
    }

    fun isCache(IsCache: Boolean): CarouselExposureModel {
        this.IsCache = IsCache
        return this
    }

    fun topicID(topicID: Long): CarouselExposureModel {
        TopicID = topicID
        return this
    }

    fun comicID(comicID: Int): CarouselExposureModel {
        ComicID = comicID
        return this
    }

    fun contentName(contentName: String): CarouselExposureModel {
        ContentName = contentName
        return this
    }

    companion object {

        @JvmStatic
        fun create(): CarouselExposureModel {
            return create(EventType.CarouselExposure) as CarouselExposureModel
        }
    }

}
