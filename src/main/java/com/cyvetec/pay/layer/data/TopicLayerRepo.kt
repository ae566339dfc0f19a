/*
 * Loads the topic's pay-layer data and its purchase report data through PayInterface. loadData
 * reports back to the caller via LoadDataCallback, while loadTrackData writes its result straight
 * into the given TopicLayerData.
 */
package com.cyvetec.pay.layer.data

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.pay.comic.layer.consume.model.ComicPayLayerResponse
import com.cyvetec.pay.net.PayInterface

class TopicLayerRepo {
    fun loadData(
        activity: BaseArchActivity?,
        data: TopicLayerData?,
        dataResult: IDataResult<ComicPayLayerResponse>
    ) {
        // Missing data gives topicId 0, so no request is made and dataResult is never called. The
        // same holds for a null activity or a non-positive id.
        val topicId = data?.topicId ?: 0L
        val season = data?.season ?: 0
        if (activity != null && topicId > 0) {
            val loading = KKLoadingBuilder.NormalLoadingBuilder(activity)
                .setCancelable(false)
                .setTitle("加载中")
                .build() as IKKLoading
            // Shown before enqueueing; LoadDataCallback dismisses it on success or failure.
            loading.show()
            // The season is sent as the index. Callbacks run on the UI thread, and the request is
            // tied to the activity.
            PayInterface.inst
                .getComicPayLayerData(0, topicId, from = 1, index = season)
                .setCallbackOnUiThread(true)
                .enqueueWith(LoadDataCallback(loading, dataResult), activity)
        }
    }

    fun loadTrackData(data: TopicLayerData?) {
        // Null data makes no request. Unlike loadData, this request is enqueued without an
        // activity.
        data?.let {
            PayInterface.inst.getComicBuyReportData(it.topicId, 0).setCallbackOnUiThread(true)
                .enqueue(LoadTrackDataCallback(it))
        }
    }
}
