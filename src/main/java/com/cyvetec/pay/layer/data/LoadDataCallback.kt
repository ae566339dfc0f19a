/*
 * Bridges the layer-data request to an IDataResult, closing the loading indicator before reporting
 * either the response or the network failure.
 */
package com.cyvetec.pay.layer.data

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.pay.comic.layer.consume.model.ComicPayLayerResponse

class LoadDataCallback(
    private val loading: IKKLoading,
    private val dataResult: IDataResult<ComicPayLayerResponse>
) : UiCallBack<ComicPayLayerResponse> {

    override fun onSuccessful(response: ComicPayLayerResponse) {
        // Both paths dismiss before delivering, so the indicator shown by TopicLayerRepo.loadData
        // closes however the request ends.
        loading.dismiss()
        dataResult.onDataSucceed(response)
    }

    override fun onFailure(e: NetException) {
        loading.dismiss()
        dataResult.onDataFailed(e)
    }

}
