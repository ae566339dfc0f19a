/*
 * Supplies tracking for the topic detail screens by writing analytics fields onto views or an
 * Activity context. Comic clicks fill catalogue fields and bind click info to the view. The
 * generic click method fills caller-given fields and resets the view's click info. The two show
 * methods fill block and topic fields and fire a CurrentImpTimes event at once. The web-page
 * method records a back click with the current page name and sends a Click event immediately.
 */
package com.cyvetec.modularization.track

import android.content.Context
import android.view.View
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailTrackService
import com.cyvetec.comic.rest.model.API.topicnew.Comic
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.track.base.addDataForThisContext
import dordero.asia.fareast.tracker.common.manager.DordeRoClickTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoFillDataManager

class ITopicDetailTrackServiceImpl: ITopicDetailTrackService {
    override fun init(context: Context?) {

    }

    override fun trackComicClick(view: View, comic: Comic, position: Int) {
        DordeRoFillDataManager.trackData(view, "CurBlock", "Catalogue")
        DordeRoFillDataManager.trackData(view, "ActiveType", "ComicClick")
        DordeRoFillDataManager.trackData(view, "EleSign", position)
        DordeRoFillDataManager.trackData(view, "ContentType", "Comic")
        DordeRoFillDataManager.trackData(view, "ContentID", comic?.id)
        DordeRoFillDataManager.trackData(view, "ContentPos", position)
        DordeRoClickTracker.bindClickInfo(view)

    }

    override fun openTopicWebPage(context: Context, s: String) {
        if (context != null) {
            context.addDataForThisContext("CurBlock", "Back")
        }
        context?.addDataForThisContext("EleSign", "Back")
        // CurPage takes the caller's string s, so the back click is attributed to that page.
        context?.addDataForThisContext("CurPage", s)
        KKTracker.with(context).eventName("Click").toHoradric(false).toSensor(true).track()
    }

    override fun onClickTrack(
        view: View,
        curBlock: String,
        eleSign: String,
        contentId: Long,
        activeType: String?
    ) {
        DordeRoFillDataManager.trackData(view, "CurBlock", curBlock)
        // eleSign is a non-null String, so this check always passes; only activeType can be
        // skipped, and when it is null this call writes no ActiveType.
        if (eleSign != null) {
            DordeRoFillDataManager.trackData(view, "EleSign", eleSign)
        }
        if (activeType != null) {
            DordeRoFillDataManager.trackData(view, "ActiveType", activeType)
        }
        DordeRoFillDataManager.trackData(view, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(view, "ContentID", contentId)
        DordeRoClickTracker.resetTrackInfo(view)

    }

    override fun showTopicCatalogueFragment(view: View, contentId: Long, curBlock: String?) {
        // curBlock may be null and is passed through unchanged; the catalogue and details methods
        // write identical fields.
        DordeRoFillDataManager.trackData(view, "CurBlock", curBlock)
        DordeRoFillDataManager.trackData(view, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(view, "ContentID", contentId)
        KKTracker.with(view).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track()
    }

    override fun showTopicDetailsFragment(view: View, contentId: Long, curBlock: String?) {
        DordeRoFillDataManager.trackData(view, "CurBlock", curBlock)
        DordeRoFillDataManager.trackData(view, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(view, "ContentID", contentId)
        KKTracker.with(view).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track()
    }
}
