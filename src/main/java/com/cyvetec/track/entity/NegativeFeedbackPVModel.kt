/*
 * Carries the fields of a negative-feedback page-view event on top of SrcPageLevelModel. A caller
 * gets an instance from create() and fills it through chained setters, each of which stores one
 * value and returns the same object. Every string field except RecMap starts as "无", so an unset
 * value is never empty.
 */
package com.cyvetec.track.entity

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel
import com.cyvetec.library.tracker.manager.KKTrackAgent

class NegativeFeedbackPVModel(type: EventType) : SrcPageLevelModel(type) {
    private var TriggerPage = "无"

    //卡片标题
    private var CardTitle = "无"

    //卡片ID
    private var CardID = "无"

    //卡片类型
    private var CardType = "无"

    /**
     * Unlike the other fields, this stays null until recMap() is called.
     */
    private var RecMap: String? = null

    fun triggerPage(triggerPage: String): NegativeFeedbackPVModel {
        TriggerPage = triggerPage

        return this
    }

    fun cardTitle(cardTitle: String): NegativeFeedbackPVModel {
        CardTitle = cardTitle

        return this
    }

    fun cardID(cardID: String): NegativeFeedbackPVModel {
        CardID = cardID

        return this
    }

    fun cardType(cardType: String): NegativeFeedbackPVModel {
        CardType = cardType

        return this
    }

    fun recMap(recMap: String): NegativeFeedbackPVModel {
        RecMap = recMap

        return this
    }

    companion object {

        /**
         * Asks the shared KKTrackAgent for the model it holds under NegativeFeedbackPV; the cast
         * throws ClassCastException if the agent returns any other type.
         */
        fun create(): NegativeFeedbackPVModel {
            return KKTrackAgent.getInstance()
                .getModel(EventType.NegativeFeedbackPV) as NegativeFeedbackPVModel

        }
    }
}
