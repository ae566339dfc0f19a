/*
 * Retrofit service with one GET request for the A/B scheme list, which sends the new-device flag
 * as an encoded query parameter and returns a RealCall of SchemeListResponse.
 */
package com.cyvetec.library.client.abtest.net

import com.cyvetec.library.client.abtest.net.model.SchemeListResponse
import com.cyvetec.library.net.call.RealCall
import retrofit2.http.GET
import retrofit2.http.Query

interface KKABTestNetInterface {
    @GET("/v2/scheme/list")
    fun getSchemeList(@Query(value = "new_device", encoded = true) isNewDevice: Boolean): RealCall<SchemeListResponse>
}
