/*
 * Tracking for the HistoryComic page's tips bar, topic list and back button. The tips methods set
 * CurPage HistoryComic and CurBlock Tips, then send a Sensor-only KKTracker event. The topic-list
 * methods set CurBlock TopicList and go through the DordeRo click or content trackers.
 * trackBackClick writes into a KKFragmentTrackContext instead of a view. Every method takes a
 * nullable view or context and passes it on unchanged.
 */
package com.cyvetec.modularization.track

import android.content.Context
import android.view.View

import com.cyvetec.comic.library.comichistory.api.provider.external.IComicHistoryAbroadTrackService
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext
import com.cyvetec.library.tracker.KKTracker

import dordero.asia.fareast.tracker.common.manager.DordeRoClickTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoContentTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoFillDataManager

class IComicHistoryAbroadTrackServiceImpl : IComicHistoryAbroadTrackService {
    override fun init(context: Context?) {
    }

    override fun trackTipsCancelClick(targetView: View?) {
        DordeRoFillDataManager.trackData(targetView, "CurPage", "HistoryComic")
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "Tips")
        DordeRoFillDataManager.trackData(targetView, "EleSign", "Cancel")
        // Sends a "Click" event to the Sensor channel only, because toHoradric is false, instead
        // of going through DordeRoClickTracker.
        KKTracker.with(targetView).eventName("Click").toHoradric(false).toSensor(true).track()
    }

    /**
     * Same steps as trackTipsCancelClick, with EleSign Enter.
     */
    override fun trackTipsEnterClick(targetView: View?) {
        DordeRoFillDataManager.trackData(targetView, "CurPage", "HistoryComic")
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "Tips")
        DordeRoFillDataManager.trackData(targetView, "EleSign", "Enter")
        KKTracker.with(targetView).eventName("Click").toHoradric(false).toSensor(true).track()
    }

    /**
     * Records an impression of the tips bar: the same page and block fields, EleSign "无", and the
     * event name CurrentImpTimes instead of Click.
     */
    override fun trackTipsExposure(targetView: View?) {
        DordeRoFillDataManager.trackData(targetView, "CurPage", "HistoryComic")
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "Tips")
        DordeRoFillDataManager.trackData(targetView, "EleSign", "无")
        KKTracker.with(targetView).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track()
    }

    /**
     * Select-all on the topic list: fixed EleSign All, sent as a DordeRo click.
     */
    override fun trackSelectAllClick(targetView: View?) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "TopicList")
        DordeRoFillDataManager.trackData(targetView, "EleSign", "All")
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * Delete on the topic list: fixed EleSign, sent as a DordeRo click.
     */
    override fun trackDeleteClick(targetView: View?) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "TopicList")
        DordeRoFillDataManager.trackData(targetView, "EleSign", "Delect")
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * Writes pos to both ContentPos and EleSign. ContentID is the model's topicId, or null for a
     * null model. ActiveType SelectClick is the only field that differs from trackTopicClick.
     */
    override fun trackTopicSelectClick(targetView: View?, model: TopicHistoryInfoModel?, pos: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "TopicList")
        DordeRoFillDataManager.trackData(targetView, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(targetView, "ContentID", model?.topicId)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", pos)
        DordeRoFillDataManager.trackData(targetView, "EleSign", pos)
        DordeRoFillDataManager.trackData(targetView, "ActiveType", "SelectClick")
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * Fills the same fields as trackTopicClick, but hands the model to the content exposure
     * tracker instead of firing a click.
     */
    override fun trackTopicContent(targetView: View?, model: TopicHistoryInfoModel?, pos: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "TopicList")
        DordeRoFillDataManager.trackData(targetView, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(targetView, "ContentID", model?.topicId)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", pos)
        DordeRoFillDataManager.trackData(targetView, "EleSign", pos)
        DordeRoFillDataManager.trackData(targetView, "ActiveType", "TopicClick")
        DordeRoContentTracker.trackContentExposure(targetView, model)
    }

    override fun trackTopicClick(targetView: View?, model: TopicHistoryInfoModel?, pos: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "TopicList")
        DordeRoFillDataManager.trackData(targetView, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(targetView, "ContentID", model?.topicId)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", pos)
        DordeRoFillDataManager.trackData(targetView, "EleSign", pos)
        DordeRoFillDataManager.trackData(targetView, "ActiveType", "TopicClick")
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * A null context skips both addData calls, yet KKTracker.with still receives that null context
     * and the event is still built.
     */
    override fun trackBackClick(context: KKFragmentTrackContext?) {
        context?.addData("CurBlock", "Back")
        context?.addData("EleSign", "Back")
        KKTracker.with(context).eventName("Click").toHoradric(false).toSensor(true).track()
    }
}
