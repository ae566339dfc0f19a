/*
 * Describes a popup exposure tracking event with a tab module type and a topic id. Gson serializes
 * both fields under their annotated keys. Callers set the fields, then call track to send the
 * object under the same event name passed to the base model.
 */
package com.cyvetec.comic.business.find.recmd2.view

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.tracker.api.BaseTrackModel
import com.cyvetec.library.tracker.manager.KKTrackAgent

class PopupExpModel : BaseTrackModel(EVENT_NAME) {
    companion object {
        private var EVENT_NAME: String = "PopupExp"
    }

    @SerializedName("TabModuleType") private var tabName: String? = null
    @SerializedName("TopicID") private var topicId: String? = null

    fun setTabName(tabName: String?) {
        this.tabName = tabName
    }

    fun setTopicId(topicId: String?) {
        this.topicId = topicId
    }

    fun track(){
        // Sends the model with its current field values, so both setters must run before this
        // call.
        KKTrackAgent.getInstance().trackObject(EVENT_NAME, this)
    }
}
