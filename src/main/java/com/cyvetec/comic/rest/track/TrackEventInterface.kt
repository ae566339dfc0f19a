/*
 * Retrofit service that posts tracking events as a raw octet-stream body, with a single lazily
 * built client bound to the TRACK_EVENT domain.
 */
package com.cyvetec.comic.rest.track

import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.net.RestClient

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface TrackEventInterface {

    @Headers("Content-Type: application/octet-stream")
    @POST("horadric/api/logcollection/event/add")
    fun trackEventPost(@Body info: RequestBody): RealCall<TrackEventResponse>

    companion object {
        // Kotlin lazy is synchronized by default, so concurrent first calls build the service only
        // once.
        private val instanceLazy: Lazy<TrackEventInterface> =
            lazy { RestClient.createService(TrackEventInterface::class.java, DomainConfig.TRACK_EVENT) }

        fun getInstance(): TrackEventInterface {
            return instanceLazy.value
        }
    }
}
