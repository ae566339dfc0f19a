/*
 * Builds an all-station broadcasting tracking event from user, topic and activity values and sends
 * the whole object as JSON. Callers chain the with-methods and then call track().
 */
package com.cyvetec.comic.business.reward.divide.track

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.tracker.api.BaseTrackModel
import com.cyvetec.library.tracker.manager.KKTrackAgent

class AllStationBroadcastingModel(eventName: String) : BaseTrackModel(eventName) {
    // field names are the serialized keys of the track event
    private var TopicID: Long = 0
    private var UserUID: String = ""
    private var TopicName: String = ""
    private var ActivityName: String = ""

    /**
     * Each with-method uses apply to return this, so calls chain directly into track().
     */
    fun withUserUid(userUid: String) = apply {
        this.UserUID = userUid
    }

    fun withTopicId(topicId: Long) = apply {
        this.TopicID = topicId
    }

    fun withActivityName(activityName: String) = apply {
        this.ActivityName = activityName
    }

    fun track() {
        // GsonUtil serializes every field of this object, including any still left at its default
        // of 0 or the empty string.
        KKTrackAgent.getInstance().track(eventName, GsonUtil.toJsonObject(this), true)
    }
}
