/*
 * Declares a single form-encoded POST that reports a game event, sending app_id, event and extra
 * as form fields and parsing the reply as EmptyResponse.
 */
package com.cyvetec.comic.net

import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GameLogInterface {
    @FormUrlEncoded
    @POST("/v2/game/mycenter/submitEvent")
    fun reportEventToServer(@Field("app_id") appId: Int, @Field("event") event: Int, @Field("extra") extra: String): RealCall<EmptyResponse>
}
