/*
 * Holds a personalized-rank exposure event: create() obtains the instance from BaseModel.create
 * for PersonalizeRankExp, and the three public fields can be set directly or through the chained
 * setters, which return the same instance.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

class PersonalizeRankExpModel(type: EventType) : BaseModel(type) {
    var TriggerPage = "无"

    var RankModuleID = "无"

    var RankModuleName = "无"

    fun triggerPage(triggerPage: String): PersonalizeRankExpModel {
        TriggerPage = triggerPage

        return this
    }

    fun rankModuleID(rankModuleID: String): PersonalizeRankExpModel {
        RankModuleID = rankModuleID

        return this
    }

    fun rankModuleName(rankModuleName: String): PersonalizeRankExpModel {
        RankModuleName = rankModuleName

        return this
    }

    companion object {

        /**
         * The cast fails with ClassCastException if BaseModel.create returns another class for
         * this event type.
         */
        fun create(): PersonalizeRankExpModel {
            return BaseModel.create(EventType.PersonalizeRankExp) as PersonalizeRankExpModel
        }
    }
}
