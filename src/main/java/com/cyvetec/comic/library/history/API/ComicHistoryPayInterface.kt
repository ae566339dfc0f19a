package com.cyvetec.comic.library.history.API

import com.cyvetec.comic.library.history.net.ComicHistoryRestClient
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.user.history.model.HistoryRecommendTopicInfo
import retrofit2.http.GET

/**
 * Pay-host API of the history page: the topic recommended with a paid activity.
 */
interface ComicHistoryPayInterface {

    companion object {
        /**
         * Built with createPayService rather than createService, so these requests go to the pay
         * host.
         */
        private val lazyInstance = lazy {
            ComicHistoryRestClient.createPayService(ComicHistoryPayInterface::class.java)
        }

        fun getInstance(): ComicHistoryPayInterface = lazyInstance.value
    }

    /**
     * Takes no parameters.
     */
    @GET("/v1/pay/topic_history/recommend_topic")
    fun getHistoryRecommendTopic(): RealCall<HistoryRecommendTopicInfo>
}
