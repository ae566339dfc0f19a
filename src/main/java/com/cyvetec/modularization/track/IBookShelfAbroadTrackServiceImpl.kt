/*
 * Tracking for a list with a sort filter: each override sets tracking fields on targetView through
 * DordeRoFillDataManager.trackData, then makes one DordeRo tracker call on the same view. The
 * fields are always filled before that last call. mapSortToBlockName turns the sort code into the
 * CurBlock label, except in trackScroll, where the label goes into EleSign. init is empty, so
 * nothing has to be called first.
 */
package com.cyvetec.modularization.track

import android.content.Context
import android.view.View

import com.cyvetec.user.bookshelf.api.IBookShelfAbroadTrackService
import com.cyvetec.user.bookshelf.model.BookShelfModel

import dordero.asia.fareast.tracker.common.manager.DordeRoClickTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoContentTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoFillDataManager

class IBookShelfAbroadTrackServiceImpl : IBookShelfAbroadTrackService {
    override fun init(context: Context?) {
    }

    override fun trackExposure(targetView: View, filterSort: String) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", filterSort?.let { mapSortToBlockName(it) })
        DordeRoFillDataManager.trackData(targetView, "EleSign", "Done")
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * Writes position to both EleSign and ContentPos and itemId to ContentID, with ActiveType
     * SelectClick, then sends a click on the view.
     */
    override fun trackExposureWithId(targetView: View, filterSort: String, itemId: Long, position: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", filterSort?.let { mapSortToBlockName(it) })
        DordeRoFillDataManager.trackData(targetView, "EleSign", position)

        DordeRoFillDataManager.trackData(targetView, "ActiveType", "SelectClick")
        DordeRoFillDataManager.trackData(targetView, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(targetView, "ContentID", itemId)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", position)
        DordeRoClickTracker.trackClick(targetView)
    }

    override fun trackClick(targetView: View, filterSort: String) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", filterSort?.let { mapSortToBlockName(it) })
        DordeRoFillDataManager.trackData(targetView, "EleSign", "Delect")
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * Fills the content fields from model and sends a click. A null model gives a null ContentID.
     * trackClickWithModel fills the same fields but ends with a content exposure instead.
     */
    override fun trackExposureWithModel(targetView: View, filterSort: String, model: BookShelfModel?, position: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", mapSortToBlockName(filterSort))
        DordeRoFillDataManager.trackData(targetView, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(targetView, "ContentID", model?.id)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", position)
        DordeRoFillDataManager.trackData(targetView, "EleSign", "无")
        DordeRoClickTracker.trackClick(targetView)
    }

    override fun trackDismiss(targetView: View, filterSort: String) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", mapSortToBlockName(filterSort))
        DordeRoFillDataManager.trackData(targetView, "EleSign", "All")
        DordeRoClickTracker.trackClick(targetView)
    }

    override fun trackClickWithModel(targetView: View, filterSort: String, model: BookShelfModel?, position: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", mapSortToBlockName(filterSort))
        DordeRoFillDataManager.trackData(targetView, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(targetView, "ContentID", model?.id)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", position)
        DordeRoFillDataManager.trackData(targetView, "EleSign", "无")

        // Passes the model, possibly null, to the content tracker instead of firing a click.
        DordeRoContentTracker.trackContentExposure(targetView, model)
    }

    /**
     * CurBlock is fixed to "screen" and the mapped sort becomes EleSign; for example, filterSort
     * "0" puts "Update" into EleSign.
     */
    override fun trackScroll(targetView: View, filterSort: String) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "screen")
        DordeRoFillDataManager.trackData(targetView, "EleSign", mapSortToBlockName(filterSort))
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * The three known codes map to labels, for example "1" gives "Lately". Any other value, such
     * as "7", comes back unchanged and is used as the label itself.
     */
    private fun mapSortToBlockName(filterSort: String): String {
        return when (filterSort) {
            "0" -> "Update"
            "1" -> "Lately"
            "2" -> "All"
            else -> filterSort
        }
    }
}
