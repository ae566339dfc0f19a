/*
 * Sends either an exposure or a click event for a survey module from one shared payload. The
 * chained setters fill the trigger page and survey ID, then trackExp() or trackClk() serializes
 * the instance through GsonUtil into a JSONObject and passes it to KKTrackAgent under the matching
 * event name.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.tracker.manager.KKTrackAgent
import org.json.JSONObject

class ResearchModuleExpOrClk {

    private var TriggerPage: String = "无"

    /**
     * Stays -99999 in the payload when surveyId() is never called.
     */
    private var SurveyID: Long = -99999

    fun triggerPage(triggerPage: String): ResearchModuleExpOrClk {
        this.TriggerPage = triggerPage
        return this
    }

    fun surveyId(surveyId: Long): ResearchModuleExpOrClk {
        this.SurveyID = surveyId
        return this
    }

    fun trackExp() {
        KKTrackAgent.getInstance().track(EVENT_TYPE_EXP, JSONObject(GsonUtil.toJson(this)), isValid)
    }

    fun trackClk() {
        KKTrackAgent.getInstance().track(EVENT_TYPE_CLK, JSONObject(GsonUtil.toJson(this)), isValid)
    }

    companion object {
        private var EVENT_TYPE_EXP = "ResearchModuleEXP"
        private var EVENT_TYPE_CLK = "ResearchModuleClick"
        private var isValid = true

        fun create(): ResearchModuleExpOrClk {
            return ResearchModuleExpOrClk()
        }
    }

}
