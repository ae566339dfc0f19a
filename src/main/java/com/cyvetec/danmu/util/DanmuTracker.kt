/*
 * Sends analytics events through the KKTrackAgent singleton. For the two popup events it fetches
 * the agent's model for the event type, fills it through chained setters, then calls track with
 * the same type, so the filling must come before track. Param is a chainable holder of a trigger
 * page, ids, and start and end times.
 */
package com.cyvetec.danmu.util

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.track.entity.BarragePopupClkModel
import com.cyvetec.track.entity.BarragePopupPVModel
import com.cyvetec.track.entity.BulletScreenModel

object DanmuTracker {

    class Param(private val triggerPage: String) {

        /**
         * The ids keep this placeholder string until a positive id is set.
         */
        private var targetId: String = "无"
        private var sourceId: String = "无"
        private var startTime: Long = 0
        private var endTime: Long = 0

        fun getTriggerPage(): String {
            return triggerPage
        }

        fun getTargetId(): String {
            return targetId
        }

        fun getSourceId(): String {
            return sourceId
        }

        fun getStartTime(): Long {
            return startTime
        }

        fun getEndTime(): Long {
            return endTime
        }

        fun setTargetId(id: Long): Param {
            // Zero or negative ids are ignored, so setTargetId(0) keeps the previous value.
            if (id > 0) {
                targetId = id.toString()
            }
            return this
        }

        fun setStartTime(startTime: Long): Param {
            this.startTime = startTime
            return this
        }

        fun setEndTime(endTime: Long): Param {
            this.endTime = endTime
            return this
        }
    }

    fun createParam(triggerPage: String): Param {
        return Param(triggerPage)
    }

    fun trackBarragePopupClk(id: Int, type: String, btnName: String, exchangeSuccess: Boolean, triggerPage: String) {
        // The cast throws ClassCastException if the agent returns a model of another type for this
        // event.
        val model = KKTrackAgent.getInstance().getModel(EventType.BarragePopupClk) as BarragePopupClkModel
        model.id(id.toLong())
            .type(type)
            .buttonName(btnName)
            .exchangeSuccess(exchangeSuccess)
            .triggerPage(triggerPage)
        KKTrackAgent.getInstance().track(EventType.BarragePopupClk)
    }

    fun trackBarragePopupPv(id: Int, type: String, triggerPage: String) {
        val model = KKTrackAgent.getInstance().getModel(EventType.BarragePopupPV) as BarragePopupPVModel
        model.id(id.toLong())
            .type(type)
            .triggerPage(triggerPage)
        KKTrackAgent.getInstance().track(EventType.BarragePopupPV)
    }

    fun trackBulletScreen(model: BulletScreenModel) {
        // Tracks whatever event the given model exposes as PropertyEvent.
        KKTrackAgent.getInstance().track(model.PropertyEvent)
    }
}
