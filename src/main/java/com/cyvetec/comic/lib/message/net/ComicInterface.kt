package com.cyvetec.comic.lib.message.net

import com.cyvetec.comic.lib.message.model.MessageNotiResponse
import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.net.RestClient
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Message center requests.
 */
interface ComicInterface {

    companion object {

        /**
         * Built on first use. Kotlin's default lazy is synchronized, so every thread gets the same
         * instance.
         */
        val api: ComicInterface by lazy {
            RestClient.createService(ComicInterface::class.java, DomainConfig.SERVER_API)
        }

        /**
         * Returns the same instance as api.
         */
        fun getInstance(): ComicInterface = api
    }

    /**
     * Notices after since (0 for the newest page), counted from the app's first launch time.
     */
    @GET("/v1/message/noti")
    fun getMessageNoti(
        @Query("first_time") firstTime: Long,
        @Query("since") since: Long,
        @Query("limit") limit: Int,
        @Query("filter") filter: String
    ): RealCall<MessageNotiResponse>

    /**
     * Sends no parameters; only the reply's success matters.
     */
    @POST("/v1/message/all_read")
    fun allRead(): RealCall<EmptyResponse>
}
