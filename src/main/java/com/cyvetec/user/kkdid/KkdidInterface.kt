/*
 * Declares the Retrofit service whose one form POST, marked @Encryption, sends a JSON string in
 * the "param" field to create a kkdid.
 */
package com.cyvetec.user.kkdid

import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.encrption.Encryption
import com.cyvetec.net.RestClient
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface KkdidInterface {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the service is built at most once against the
         * server API domain.
         */
        private val lazyInstance = lazy{
            RestClient.createService(KkdidInterface::class.java, DomainConfig.SERVER_API)
        }
        fun getInstance(): KkdidInterface {
            return lazyInstance.value
        }
    }

    @Encryption
    @FormUrlEncoded
    @POST("v1/device/did/create")
    fun getKkdid(@Field("param") param: String): RealCall<KkdidResponse>
}
