/*
 * Describes the danmaku HTTP endpoints as a Retrofit interface for sending, deleting, listing by
 * time range and interacting, each returning a RealCall. Form endpoints send @Field values
 * URL-encoded in the body, while the list request puts its @Query values in the URL. One instance
 * is built lazily through KKDanmakuRestClient.createService the first time inst is read.
 */
package com.cyvetec.video.player.plugin.net

import com.cyvetec.client.library.danmakuapi.net.client.KKDanmakuRestClient
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.video.player.plugin.manager.KKDMManager
import com.cyvetec.video.player.plugin.net.data.Danmaku
import com.cyvetec.video.player.plugin.net.data.TimeSlotDanmakusResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 视频弹幕接口
 */
interface VideoDanmakuInterface {
    companion object {
        /**
         * The lazy block reads KKDMManager.targetId only once, at the first access of inst, so
         * KKDMManager.setup must run before then; a later setup does not change the instance
         * already created.
         */
        private val lazyInstance: Lazy<VideoDanmakuInterface> = lazy {
            KKDanmakuRestClient.createService(
                VideoDanmakuInterface::class.java,
                KKDMManager.targetId
            )
        }
        /**
         * Every read returns the same lazily created instance.
         */
        val inst: VideoDanmakuInterface
            get() = lazyInstance.value
    }

    /**
     * 发送弹幕
     */
    @POST("/v1/danmu/video/send")
    @FormUrlEncoded
    fun sendDanmaku(
        @Field("parent_target_id") comicId: String,
        @Field("target_id") videoId: String,
        @Field("target_type") targetType: Int,
        @Field("play_time") videoPlayTime: Long,
        @Field("content") content: String
    ): RealCall<Danmaku>

    /**
     * 删除弹幕
     */
    @POST("/v1/danmu/common/delete")
    @FormUrlEncoded
    fun deleteDanmaku(
        @Field("danmu_id") danmakuId: String,
        @Field("target_type") targetType: Int,
        @Field("user_id") userId: Long
    ): RealCall<EmptyResponse>

    /**
     * 获取时间段内的弹幕
     */
    @GET("/v1/danmu/video/get_list")
    fun getTimeSlotDanmakus(
        @Query("target_id") targetId: String,
        @Query("target_type") targetType: Int,
        @Query("start_time") startTime: Long,
        @Query("end_time") endTime: Long
    ): RealCall<TimeSlotDanmakusResponse>

    /**
     * 弹幕交互接口
     */
    @POST("/v1/danmu/common/interaction")
    @FormUrlEncoded
    fun doInteraction(
        @Field("danmu_id") danmakuId: String,
        @Field("target_type") targetType: Int,
        @Field("interaction_type") interactionType: Int
    ): RealCall<EmptyResponse>

}
