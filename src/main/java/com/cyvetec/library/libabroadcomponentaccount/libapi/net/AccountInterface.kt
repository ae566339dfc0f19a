/*
 * Declares the account server's passport endpoints as a Retrofit interface: email codes, sign-up
 * and sign-in, password reset, email and third-party binding, profile updates, sign-out and the
 * current user. Each call returns a RealCall for the net library to run. Form posts send their
 * arguments as form fields, and every endpoint except sign-out carries @Encryption. The companion
 * builds one instance through RestClient on first request and returns that same instance
 * afterward.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.net

import com.cyvetec.library.account.model.SignUserInfo
import com.cyvetec.library.libabroadcomponentaccount.libapi.model.ThirdAccountListResponse
import com.cyvetec.library.libabroadsocial.libapi.net.EmailLogin
import com.cyvetec.library.libabroadsocial.libapi.net.LoginResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.encrption.Encryption
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface AccountInterface {
    @Encryption
    @POST("v2/passport/email/send_code")
    @FormUrlEncoded
    fun sendEmailCode(@Field("email") email: String, @Field("reason") reason: String): RealCall<AccountBaseModel>

    @Encryption
    @POST("v2/passport/email/signup")
    @FormUrlEncoded
    fun emailSignup(@Field("email") email: String, @Field("code") code: String, @Field("password") password: String): RealCall<EmailLogin>

    @Encryption
    @POST("v2/passport/email/signup_or_signin")
    @FormUrlEncoded
    fun signUpOrIn(@Field("email") email: String, @Field("code") code: String): RealCall<LoginResponse>

    @Encryption
    @POST("v2/passport/email/check_code")
    @FormUrlEncoded
    fun checkCode(@Field("email") email: String, @Field("code") code: String): RealCall<CheckEmailCode>

    @Encryption
    @POST("v2/passport/reset_password/by_email")
    @FormUrlEncoded
    fun resetPassword(@Field("email") email: String, @Field("code") code: String, @Field("password") password: String): RealCall<AccountBaseModel>

    @Encryption
    @POST("v2/passport/user/bind_email")
    @FormUrlEncoded
    fun bindEmail(@Field("email") email: String, @Field("code") code: String): RealCall<CheckEmailCode>

    @GET("/v1/account/signout")
    fun signout(): RealCall<AccountBaseModel>

    @Encryption
    @GET("v2/passport/user/me")
    fun userInfo(): RealCall<SignUserInfo>

    @Encryption
    @GET("v2/passport/oauth/list")
    fun thirdAccounts(): RealCall<ThirdAccountListResponse>

    @Encryption
    @POST("v2/passport/oauth/bind")
    @FormUrlEncoded
    fun oauthBind(@Field("oauth_provider") provider: String, @Field("oauth_token") key: String, @Field("oauth_uid") uid: String, @Field("oauth_app_id") id: String): RealCall<ThirdAccountListResponse.ThirdAccount>

    @Encryption
    @POST("v2/passport/oauth/unbind")
    @FormUrlEncoded
    fun oauthUnBind(@Field("oauth_provider") provider: String): RealCall<AccountBaseModel>

    @Encryption
    @POST("v2/passport/user/update")
    @FormUrlEncoded
    fun updateUser(@Field("nickname") nickname: String, @Field("avatar_url") avatarUrl: String, @Field("gender") gender: String, @Field("birthday") birthday: String): RealCall<AccountBaseModel>

    companion object {
        // Kotlin's lazy is synchronized by default, so concurrent first calls still create a
        // single service. The base URL is read only once, during that first call.
        private val accountInterfaceLazy = lazy {
            RestClient.createService(AccountInterface::class.java)
        }

        fun getAccountInterface(): AccountInterface {
            return accountInterfaceLazy.value
        }
    }
}
