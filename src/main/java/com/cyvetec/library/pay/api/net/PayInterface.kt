/*
 * Declares Retrofit form POSTs that report purchase data and in-app-payment support status to the
 * server, with one pair of calls for each store. Each call returns a RealCall. The shared service
 * sits in the companion's lateinit inst, so init must run before anything reads inst, or the read
 * throws UninitializedPropertyAccessException.
 */
package com.cyvetec.library.pay.api.net

import com.cyvetec.library.base.utils.LazyObject
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.pay.api.google.GoogleResumePurchasesResponse
import com.cyvetec.library.pay.api.hw.HuaWeiResumePurchasesResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PayInterface {
    @FormUrlEncoded
    @POST("/v1/pay/pay_order/notify/huaweipay")
    fun notifyPayResultToServer(@Field("iap_data")  iap_data :String ,@Field("sign")  sign : String,@Field("order_id") order_id:String):RealCall<HuaWeiResumePurchasesResponse>

    @FormUrlEncoded
    @POST("/v1/pay/config/huawei_support")
    fun notifyIAPStatusToServer(@Field("status") status:Int):RealCall<EmptyResponse>
    /*---------------------------------google pay-----------------------------------*/
    @FormUrlEncoded
    @POST("/v1/pay/pay_order/notify/googlepay")
    fun notifyGooglePayResultToServer(@Field("pay_load")  pay_load :String? ,@Field("token")  token : String,@Field("order_id") order_id:String?):RealCall<GoogleResumePurchasesResponse>

    @FormUrlEncoded
    @POST("/v1/pay/config/google_support")
    fun notifyGoogleIAPStatusToServer(@Field("status") status:Int):RealCall<EmptyResponse>

    companion object {
        lateinit var inst: LazyObject<PayInterface>

        // Calling init again replaces the stored service for all later readers of inst.
        fun init(service: LazyObject<PayInterface>) {
            inst = service
        }
    }
}
