/*
 * Tracking for an infinite reader. trackEvent adds back-button and content fields to a Context and
 * sends a Sensor-only Click through KKTracker. onClickTrack fills a view's fields from its
 * arguments and sends a DordeRo click.
 */
package com.cyvetec.modularization.track

import android.content.Context
import android.view.View

import com.cyvetec.client.library.comic.infinite.api.provider.other.IComicInfiniteAbroadTrackService
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.track.base.addDataForThisContext

import dordero.asia.fareast.tracker.common.manager.DordeRoClickTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoFillDataManager

class IComicInfiniteAbroadTrackServiceImpl : IComicInfiniteAbroadTrackService {
    override fun init(context: Context?) {
    }

    /**
     * Each field is added with the context as receiver through addDataForThisContext. curPage is
     * written as given, null included.
     */
    override fun trackEvent(context: Context, curPage: String?, itemId: Long) {
        context?.run { addDataForThisContext("CurBlock", "Back") }
        context?.run { addDataForThisContext("EleSign", "Back") }
        context?.run { addDataForThisContext("ContentType", "Topic") }
        context?.run { addDataForThisContext("ContentID", itemId) }
        context?.run { addDataForThisContext("CurPage", curPage) }
        KKTracker.with(context).eventName("Click").toHoradric(false).toSensor(true).track()
    }

    override fun onClickTrack(targetView: View, curBlock: String?, eleSign: String?, itemId: Long, activeType: String?) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", curBlock)
        // EleSign and ActiveType are written only when non-null, while CurBlock is written even
        // when null.
        eleSign?.let { DordeRoFillDataManager.trackData(targetView, "EleSign", it) }
        activeType?.let { DordeRoFillDataManager.trackData(targetView, "ActiveType", it) }
        // eleSign Comment, Previous or Next gives ContentType "无"; any other value, null included,
        // gives Topic.
        val contentType = when(eleSign) {
            "Comment", "Previous", "Next"-> "无"
            else -> "Topic"
        }
        DordeRoFillDataManager.trackData(targetView, "ContentType", contentType)
        DordeRoFillDataManager.trackData(targetView, "ContentID", itemId)

        DordeRoClickTracker.trackClick(targetView)
    }
}
