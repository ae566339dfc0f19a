/*
 * Declares two form-encoded POST calls, both marked @Encryption: OAuth signup, and email-plus-code
 * signup or sign-in. Each returns a RealCall, which the caller configures and enqueues.
 */
package com.cyvetec.library.libabroadsocial.libapi.net

import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.encrption.Encryption
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface QuickLoginInterface {

    @FormUrlEncoded
    @POST("v2/passport/oauth/signup")
    @Encryption
    fun oauthSignup(
            @Field("oauth_provider") provider: String,
            @Field("oauth_token") token: String,
            @Field("oauth_uid") uid: String,
            @Field("oauth_app_id") appId: String): RealCall<LoginResponse>

    @FormUrlEncoded
    @POST("v2/passport/email/signup_or_signin")
    @Encryption
    fun signUpOrIn(
            @Field("email") email: String,
            @Field("code") code: String): RealCall<EmailLogin>

    /**
     * getInstance hands back one shared implementation. RestClient builds it on the first call,
     * and it resolves the base URL only at that moment.
     */
    companion object {
        fun getInstance(): QuickLoginInterface {
            return lazyInstance.value
        }

        // Kotlin's default lazy is synchronized, so threads racing on the first access still share
        // a single instance.
        private val lazyInstance = lazy {
            RestClient.createClient(QuickLoginInterface::class.java)
        }

    }

}
