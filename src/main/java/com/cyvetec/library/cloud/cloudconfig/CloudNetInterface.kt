/*
 * Retrofit declaration of the config-list request; fetchConfig passes the meta query already
 * encoded, so Retrofit does not encode it again.
 */
package com.cyvetec.library.cloud.cloudconfig

import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.encrption.Encryption
import retrofit2.http.GET
import retrofit2.http.Query

internal interface CloudNetInterface {
    @Encryption
    @GET("/v2/app/app_cloud_config/list_by_version_sdk")
    fun getCloudConfig(@Query(value = "meta", encoded = true)meta: String): RealCall<CloudConfigResponse>
}
