/*
 * Declares one asynchronous load that reports a topic list response, or a failure, through an
 * IDataResult callback.
 */
package com.cyvetec.pay.mine.history.topiclist

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.mine.history.PayTopicListResponse

interface IPayTopicHistoryRepository {

    fun loadData(dataResult: IDataResult<PayTopicListResponse>)
}
