/*
 * Sends ad analytics events through KKTracker. Each public method builds one named event with an
 * entrance label and flags, then calls track(). The entrance integer goes through entranceName, so
 * callers pass codes rather than labels. The tracker is bound differently per event: ShowAd and
 * AdSuccess use the layer's activity, ClickAd uses a new TrackContext, and CloseAd and
 * AdFailReason pass null.
 */
package com.cyvetec.pay.comic.layer.ad.track

import com.cyvetec.library.businessbase.util.getNoticeTypeName
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.pay.comic.layer.base.model.LayerData

object ComicLayerAdTrack {


    @JvmStatic
    fun trackClickAd(isLoadSuccess: Boolean, entrance: Int?, layerData: LayerData? = null, topicId: Long? = null) {
        KKTracker.with(TrackContext())
                .eventName("ClickAd")
                .addParam("IsLoadSuccess", isLoadSuccess)
                .addParam("EntranceName", entranceName(entrance))
                .addParam("NoticeType", layerData?.payNoteOrDefault?.let { getNoticeTypeName(it) })
                .addParam("TopicID", topicId ?: layerData?.comicId ?: 0L)
                .track()
    }

    @JvmStatic
    fun trackShowAd(isLoadSuccess: Boolean, entrance: Int?, layerData: LayerData? = null, topicId: Long? = null) {
        KKTracker.with(layerData?.activity)
                .eventName("ShowAd")
                .addParam("IsLoadSuccess", isLoadSuccess)
                .addParam("EntranceName", entranceName(entrance))
                .addParam("NoticeType", layerData?.payNoteOrDefault?.let { getNoticeTypeName(it) })
                .addParam("TopicID", topicId ?: layerData?.comicId ?: 0L)
                .track()
    }

    @JvmStatic
    fun trackAdSuccess(success: Boolean, isAdPaid: Boolean?, entrance: Int?, layerData: LayerData? = null, topicId: Long? = null) {
        KKTracker.with(layerData?.activity)
                .eventName("AdSuccess")
                .addParam("IsRewardSuccess", success)
                .addParam("EntranceName", entranceName(entrance))
                .addParam("AdPaid", isAdPaid ?: false)
                .addParam("NoticeType", getNoticeTypeName(layerData?.payNoteOrDefault))
                .addParam("TopicID", topicId ?: layerData?.comicId ?: 0L)
                .track()
    }

    @JvmStatic
    fun trackCloseAd(buySuccess: Boolean, entrance: Int, topicId: Long?) {
        KKTracker.with(null)
                .eventName("CloseAd")
                .addParam("EntranceName", entranceName(entrance))
                .addParam("IsBuySuccess", buySuccess)
                .addParam("TopicID", topicId)
                .track()
    }

    @JvmStatic
    fun trackAdFail(reason: String, entrance: Int?, layerData: LayerData? = null, topicId: Long? = null) {
        KKTracker.with(null)
                .eventName("AdFailReason")
                .addParam("FailReason", reason)
                .addParam("EntranceName", entranceName(entrance))
                .addParam("NoticeType", getNoticeTypeName(layerData?.payNoteOrDefault))
                .addParam("TopicID", topicId ?: layerData?.comicId ?: 0L)
                .track()
    }

    /**
     * Codes 6 and -1, null, and any other unlisted value all get the default label.
     */
    private fun entranceName(integer: Int?): String {
        return when (integer) {
            0 -> "浮层"
            1 -> "顶部通栏运营位"
            2 -> "底部通栏运营位"
            3 -> "挽留弹框"
            4 -> "广告弹窗"
            5 -> "Toast位置"
            7 -> "专享弹窗"
            else -> "无"
        }
    }
}
