/*
 * Builds and sends a click event for a recommended-book landing page without any tracker base
 * class. create() returns a fresh instance, and the chained setters fill the private fields and
 * return the same object. track() serializes the instance with GsonUtil, parses that text into a
 * JSONObject and hands it to KKTrackAgent with the fixed event name and validity flag. Call
 * track() last, because the payload is read from the fields at that moment.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.tracker.manager.KKTrackAgent
import org.json.JSONException
import org.json.JSONObject

class RecBookLandingPageClkModel {

    /**
     * Event name passed to KKTrackAgent.track; it is the same for every instance.
     */
    private val eventName: String = "RecBookLandingPageClk"
    private val isValid = true

    private var TriggerPage: String = "无"

    private var TriggerButton: String = "无"

    private var BookName: String = "无"

    private var TopicID: Long = 0

    private var TopicName: String = "无"

    private var ButtonName: String = "无"

    fun setTriggerPage(triggerPage: String): RecBookLandingPageClkModel {
        this.TriggerPage = triggerPage

        return this
    }

    fun setTriggerButton(triggerButton: String): RecBookLandingPageClkModel {
        this.TriggerButton = triggerButton

        return this
    }

    fun setBookName(bookName: String): RecBookLandingPageClkModel {
        this.BookName = bookName

        return this
    }

    /**
     * The parameter shadows the property, so this. is needed to reach the field.
     */
    fun setTopicID(TopicID: Long): RecBookLandingPageClkModel {
        this.TopicID = TopicID

        return this
    }

    fun setTopicName(topicName: String): RecBookLandingPageClkModel {
        this.TopicName = topicName

        return this
    }

    fun setButtonName(buttonName: String): RecBookLandingPageClkModel {
        this.ButtonName = buttonName

        return this
    }

    /**
     * JSONObject's constructor throws JSONException if the text from GsonUtil is not valid JSON,
     * and the exception passes on to the caller.
     */
    @Throws(JSONException::class)
    fun track() {

        KKTrackAgent.getInstance().track(eventName, JSONObject(GsonUtil.toJson(this)), isValid)
    }

    companion object {

        fun create(): RecBookLandingPageClkModel {
            return RecBookLandingPageClkModel()
        }
    }
}
