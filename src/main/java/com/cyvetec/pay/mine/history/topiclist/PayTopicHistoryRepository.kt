/*
 * Fetches the topic list through PayInterface and passes the result to the caller's IDataResult. A
 * successful response goes to onDataSucceed, and a NetException goes to onDataFailed. Nothing is
 * cached or kept on the repository.
 */
package com.cyvetec.pay.mine.history.topiclist

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.mine.history.PayTopicListResponse
import com.cyvetec.pay.net.PayInterface

class PayTopicHistoryRepository : BaseDataRepository(), IPayTopicHistoryRepository {

    override fun loadData(dataResult: IDataResult<PayTopicListResponse>) {
        // setCallbackOnUiThread(true) is requested before enqueue, so both callbacks below reach
        // the caller on the UI thread.
        PayInterface.inst.getPayTopicListInfo().setCallbackOnUiThread(true).enqueue(object : UiCallBack<PayTopicListResponse> {
            override fun onSuccessful(response: PayTopicListResponse) {
                dataResult.onDataSucceed(response)
            }

            override fun onFailure(e: NetException) {
                dataResult.onDataFailed(e)
            }
        })
    }
}
