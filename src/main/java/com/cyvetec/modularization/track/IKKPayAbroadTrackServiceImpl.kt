/*
 * Tracking for recharge goods and the wallet. Back-button events write fields into a view or a
 * KKFragmentTrackContext and send a Sensor-only Click through KKTracker. Good events fill view
 * fields and go through the DordeRo click or content trackers. List impressions send
 * CurrentImpTimes.
 */
package com.cyvetec.modularization.track

import android.content.Context
import android.view.View

import com.cyvetec.comic.rest.model.KKBRechargeGood
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext
import com.cyvetec.library.client.pay.api.provider.other.IKKPayAbroadTrackService
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.track.base.addDataForThisContext

import dordero.asia.fareast.tracker.common.manager.DordeRoClickTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoContentTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoFillDataManager

class IKKPayAbroadTrackServiceImpl : IKKPayAbroadTrackService {
    override fun init(context: Context?) {
    }

    /**
     * Each field is added with the view as receiver through addDataForThisContext. CurPage is
     * written even when null.
     */
    override fun trackPayClick(context: View, curPage: String?) {
        context?.run { addDataForThisContext("CurBlock", "Back") }
        context?.run { addDataForThisContext("EleSign", "Back") }
        context?.run { addDataForThisContext("CurPage", curPage) }
        KKTracker.with(context).eventName("Click").toHoradric(false).toSensor(true).track()
    }

    /**
     * Adds the Back fields to the context and sends the Click event in the same call.
     */
    override fun setTrackContext(context: KKFragmentTrackContext) {
        context?.addData("CurBlock", "Back")
        context?.addData("EleSign", "Back")
        KKTracker.with(context).eventName("Click").toHoradric(false).toSensor(true).track()
    }

    /**
     * pos goes to both EleSign and ContentPos, and the good's id goes to ContentID.
     */
    override fun trackGoodClick(targetView: View, good: KKBRechargeGood, pos: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "Normal/normal")
        DordeRoFillDataManager.trackData(targetView, "ActiveType", "RechargeClick")
        DordeRoFillDataManager.trackData(targetView, "EleSign", pos)
        DordeRoFillDataManager.trackData(targetView, "ContentType", "good")
        DordeRoFillDataManager.trackData(targetView, "ContentID", good?.id)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", pos)
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * Takes a Context rather than a View and passes it to the same trackData and trackClick calls.
     * The caller supplies EleSign.
     */
    override fun trackViewEvent(targetView: Context, eleSign: String) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "MyWallet")
        DordeRoFillDataManager.trackData(targetView, "EleSign", eleSign)
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * Sets only CurBlock here; the good itself goes to the content tracker.
     */
    override fun trackGoodExposure(targetView: View, good: KKBRechargeGood?, pos: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "Normal/normal")
        DordeRoContentTracker.trackContentExposure(targetView, good)
    }

    override fun trackViewExposure(targetView: View) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "PostList")
        KKTracker.with(targetView).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track()
    }

    /**
     * Same as trackViewExposure, but with CurBlock RechargeList.
     */
    override fun trackViewHide(targetView: View) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "RechargeList")
        KKTracker.with(targetView).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track()
    }
}
