/*
 * Attaches click-tracking events to Android views as view tags and reports them when the view is
 * clicked. A KKCommonClkEvent is stored under one tag id and a KKCommonElementClkEvent under
 * another, so one view can carry one of each. The unbind methods clear those tags. trackClickEvent
 * reads both tags and sends each one present through KKTracker to Horadric only, with the sensor
 * channel turned off. Binding must happen before the click, and a view with neither tag reports
 * nothing.
 */
package com.cyvetec.track.horadric

import android.view.View

import com.cyvetec.comic.business.tracker.bean.KKCommonClkEvent
import com.cyvetec.comic.business.tracker.bean.KKCommonElementClkEvent
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.tracker.KKTracker

/**
 * 上报 tag 里面的 KKCommonClkEvent / KKCommonElementClkEvent
 */
object CommonClickTracker {

    /**
     * Class.toString gives "class " plus the full class name, and that string is used as the log
     * tag.
     */
    private val TAG = CommonClickTracker::class.java.toString()

    /** ************************************************************
     *********************** 绑定公共点击事件数据 ***********************
     *************************************************************/
    fun clkBindData(view: View?) {
        // Binds an empty event. setTag keeps one value per id, so a later bind on the same view
        // replaces it.
        view?.setTag(R.id.track_view_item_text, KKCommonClkEvent())
    }

    fun elementClkBindData(view: View?) {
        view?.setTag(R.id.track_view_element_text, KKCommonElementClkEvent())
    }

    /**
     * Replaces any event already bound under the item tag. The log reads the tag back to show what
     * was actually stored.
     */
    fun clkBindData(view: View?, kkCommonClkEvent: KKCommonClkEvent) {
        view?.setTag(R.id.track_view_item_text, kkCommonClkEvent)
        LogUtils.debugFormat(
            TAG,
            "tag bind view $view, kkCommonClkEvent : %s",
            GsonUtil.toPrettyJson(view?.getTag(R.id.track_view_item_text))
        )
    }

    fun elementClkBindData(view: View?, kkCommonElementClkEvent: KKCommonElementClkEvent) {
        view?.setTag(R.id.track_view_element_text, kkCommonElementClkEvent)
        LogUtils.trace(
            TAG,
            "tag bind view $view, kkCommonElementClkEvent : " + GsonUtil.toPrettyJson(view?.getTag(R.id.track_view_element_text))
        )
    }

    /**
     * Clears only the item tag. The element tag has to be removed separately with
     * unBindElementData.
     */
    fun unBindData(view: View?) {
        view?.setTag(R.id.track_view_item_text, null)
    }

    fun unBindElementData(view: View?) {
        view?.setTag(R.id.track_view_element_text, null)
    }


    /** ************************************************************
     *********************** 上传点击事件****************************
     *************************************************************/
    fun trackClickEvent(view: View) {
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "tag click view $view")
        }
        // The item event is handled before the element event, so a view carrying both tags
        // produces two reports per click.
        commonItemClick(view)
        commonElementClick(view)
    }

    private fun commonItemClick(view: View) {
        val kkCommonClkEvent = view.getTag(R.id.track_view_item_text)
        // A view with no bound item event is skipped without any report.
        if (kkCommonClkEvent == null) return
        if (LogUtils.enabled) {
            LogUtils.debugFormat(TAG, "kkCommonClkEvent : %s", GsonUtil.toPrettyJson(kkCommonClkEvent))
        }
        // A tag holding any other type is logged but not reported.
        if (kkCommonClkEvent is KKCommonClkEvent) {
            if (LogUtils.enabled) {
                LogUtils.debugFormat(TAG, "kkCommonClkEvent : %s", GsonUtil.toPrettyJson(kkCommonClkEvent))
            }
            // The event's own eventName names the report. It goes to Horadric and not to the
            // sensor channel.
            KKTracker.with(view)
                .eventName(kkCommonClkEvent.eventName)
                .event(kkCommonClkEvent)
                .toHoradric(true)
                .toSensor(false)
                .track()
        }
    }

    private fun commonElementClick(view: View) {
        val kkCommonElementClkEvent = view.getTag(R.id.track_view_element_text)
        if (kkCommonElementClkEvent == null) return
        if (LogUtils.enabled) {
            LogUtils.trace(
                TAG,
                "kkCommonElementClkEvent : " + GsonUtil.toPrettyJson(kkCommonElementClkEvent)
            )
        }
        if (kkCommonElementClkEvent is KKCommonElementClkEvent) {
            if (LogUtils.enabled) {
                LogUtils.trace(
                    TAG,
                    "kkCommonElementClkEvent : " + GsonUtil.toPrettyJson(kkCommonElementClkEvent)
                )
            }
            // Takes the same route as the item event, using the element event's eventName.
            KKTracker.with(view)
                .eventName(kkCommonElementClkEvent.eventName)
                .event(kkCommonElementClkEvent)
                .toHoradric(true)
                .toSensor(false)
                .track()
        }
    }

}
