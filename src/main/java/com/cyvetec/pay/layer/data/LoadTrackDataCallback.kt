/*
 * Stores fetched purchase report data on a TopicLayerData so later payment parameters can use it.
 * Failures are ignored, leaving buyReportData as it was.
 */
package com.cyvetec.pay.layer.data

import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData

class LoadTrackDataCallback(private val data: TopicLayerData) : UiCallBack<ComicBuyReportData> {

    override fun onSuccessful(response: ComicBuyReportData) {
        data.buyReportData = response
    }

    override fun onFailure(e: NetException) {
    }
}
