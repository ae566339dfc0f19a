/*
 * Declares the Retrofit endpoints for ad reporting and reward video configuration. Each method is
 * a form-encoded POST whose @Field values form the request body, and each returns a RealCall that
 * must be enqueued before anything is sent.
 */
package com.cyvetec.library.ad.network

import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoAdConfigModel
import com.cyvetec.library.net.call.RealCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The batch upload path begins with a slash, so Retrofit resolves it against the host root rather
 * than under the base URL's path as it does for the others.
 */
interface AdInterface {

    /**
     *  广告统一上传接口
     */
    @POST("v3/ad/upload")
    @FormUrlEncoded
    fun adUpload(@Field("events") events: String): RealCall<EmptyDataResponse>

    /**
     *  上传个性化禁用状态
     */
    @POST("v3/ad/upload/personal/forbid")
    @FormUrlEncoded
    fun adForbid(@Field("personal_forbid") forbidden: Boolean): RealCall<EmptyDataResponse>

    /**
     *  广告统一批量上传接口
     */
    @POST("/v3/ad/batch/upload")
    @FormUrlEncoded
    fun adBatchUpload(@Field("events") events: String, @Field("upload_time") upload_time: Long): RealCall<EmptyDataResponse>


    /**
     *  加载激励视频广告配置
     */
    @POST("v3/ad/sdk/config")
    @FormUrlEncoded
    fun rewardVideoAdConfig(@Field("personal_forbid") forbidden: Boolean): RealCall<RewardVideoAdConfigModel>

}
