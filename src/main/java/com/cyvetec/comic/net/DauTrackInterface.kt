/*
 * Declares one Retrofit GET endpoint that reports an active time and an active type to the
 * SERVER_API domain. The companion creates the service lazily through RestClient, and getInstance
 * returns that single instance.
 */
package com.cyvetec.comic.net

import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.net.RestClient
import retrofit2.http.GET
import retrofit2.http.Query

interface DauTrackInterface {

    companion object {
        private val instanceLazy = lazy {
            RestClient.createService(DauTrackInterface::class.java, DomainConfig.SERVER_API)
        }

        fun getInstance(): DauTrackInterface {
            return instanceLazy.value
        }
    }

    @GET("v1/kkmhua/report")
    fun reportDauData(@Query("active_time") activeTime: Long, @Query("active_type") activeType: Int): RealCall<EmptyDataResponse>
}
