/*
 * Fills analytics fields on search-screen views and contexts, then either binds them to the view
 * or sends an event at once. View methods write key/value pairs such as CurBlock, ActiveType,
 * EleSign and content fields through DordeRoFillDataManager, then call DordeRoClickTracker or
 * DordeRoContentTracker so the view carries that data. The two back methods instead write CurBlock
 * and EleSign to a fragment track context or an Activity context and fire a Click event through
 * KKTracker straight away. In every method the fields are written before the bind or track call
 * that follows them.
 */
package com.cyvetec.modularization.track

import android.content.Context
import android.view.View
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.search.ISearchAbroadTrackService
import com.cyvetec.track.base.addDataForThisContext
import dordero.asia.fareast.tracker.common.manager.DordeRoClickTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoContentTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoFillDataManager

class ISearchAbroadTrackServiceImpl: ISearchAbroadTrackService {
    override fun init(context: Context?) {

    }

    // Fragment上添加返回的埋点
    override fun bindFragmentContext(context: KKFragmentTrackContext) {
        context?.addData("CurBlock", "Back")
        context?.addData("EleSign", "Back")
        // The event goes out with the Horadric flag off and the Sensor flag on, the same settings
        // used for every KKTracker event in this class.
        KKTracker.with(context).eventName("Click").toHoradric(false).toSensor(true).track()
    }

    //    Activity上添加返回的埋点
    override fun bindContext(context: Context) {
        context?.addDataForThisContext("CurBlock", "Back")
        context?.addDataForThisContext("EleSign", "Back")
        KKTracker.with(context).eventName("Click").toHoradric(false).toSensor(true).track()
    }

    override fun bindClickData(view: View) {
        DordeRoFillDataManager.trackData(view, "CurBlock", "SearchHistory")
        DordeRoFillDataManager.trackData(view, "EleSign", "Delete")
        DordeRoClickTracker.bindClickInfo(view)

    }

    override fun unbindClickData(view: View) {
        DordeRoFillDataManager.trackData(view, "CurBlock", "TopicList")
        // Tags the view with TopicList and fires a CurrentImpTimes event immediately; no click
        // info is bound here.
        KKTracker.with(view).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track()
    }

    override fun trackElement(view: View, s: String) {
        DordeRoFillDataManager.trackData(view, "CurBlock", "SearchHistory")
        DordeRoFillDataManager.trackData(view, "ActiveType", "SearchClick")
        DordeRoFillDataManager.trackData(view, "EleSign", s)
        DordeRoClickTracker.bindClickInfo(view)
        // The same string s is used both as the EleSign value and as the bound content.
        DordeRoContentTracker.bindContentInfo(view, s)

    }

    override fun clearClickData(view: View) {
        DordeRoFillDataManager.trackData(view, "CurBlock", "SearchHistory")
        DordeRoContentTracker.bindContentInfo(view, null)
    }

    override fun trackComicItem(view: View, comic: SearchComic, position: Int) {
        DordeRoFillDataManager.trackData(view, "CurBlock", "TopicList")
        DordeRoFillDataManager.trackData(view, "ActiveType", "TopicClick")
        // position fills both EleSign and ContentPos, while ContentID takes the comic's id.
        DordeRoFillDataManager.trackData(view, "EleSign", position)
        DordeRoFillDataManager.trackData(view, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(view, "ContentID", comic?.id)
        DordeRoFillDataManager.trackData(view, "ContentPos", position)
        DordeRoClickTracker.bindClickInfo(view)
        DordeRoContentTracker.bindContentInfo(view, comic)

    }

    override fun trackComicExposure(view: View, comic: SearchComic, position: Int) {
        DordeRoFillDataManager.trackData(view, "CurBlock", "TopicList")
        DordeRoFillDataManager.trackData(view, "ActiveType", "FollowClick")
        DordeRoFillDataManager.trackData(view, "EleSign", position)
        DordeRoFillDataManager.trackData(view, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(view, "ContentID", comic?.id)
        DordeRoFillDataManager.trackData(view, "ContentPos", position)
        DordeRoClickTracker.bindClickInfo(view)

    }


}
