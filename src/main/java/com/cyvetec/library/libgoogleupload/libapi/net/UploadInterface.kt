/*
 * Declares two form-encoded POST endpoints that each return a RealCall of UploadBean. It keeps one
 * lazily built instance per base URL: getInstance uses the main base URL and getH5Instance uses
 * the H5 one.
 */
package com.cyvetec.library.libgoogleupload.libapi.net

import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.encrption.Encryption
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UploadInterface {

    companion object {
        private val instLazy = lazy { RestClient.createApi(UploadInterface::class.java) }

        fun getInstance(): UploadInterface {
            return instLazy.value
        }

        private val h5InstLazy = lazy { RestClient.createH5Api(UploadInterface::class.java) }

        fun getH5Instance(): UploadInterface {
            return h5InstLazy.value
        }
    }

    @Encryption
    @POST("v2/passport/avatar/get_token")
    @FormUrlEncoded
    fun getToken(@Field("email") email: String): RealCall<UploadBean>

    /**
     * The Kotlin parameter is named fileName, but it is sent as the form field scene.
     */
    @POST("v2/app/get_media_token")
    @FormUrlEncoded
    fun getMediaToken(@Field("scene") fileName: String): RealCall<UploadBean>
}
