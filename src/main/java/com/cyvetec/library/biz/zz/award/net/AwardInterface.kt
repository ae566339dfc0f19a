/*
 * Retrofit description of the check-in and award endpoints, each returning a RealCall wrapping the
 * parsed Gson response. Callers reach it only through the companion's inst, which builds one
 * implementation lazily: it looks up INetEnvironmentService via ARouter to get the API base URL,
 * then hands the interface class to AwardRestClient. Because the base URL is read once at that
 * first access, later environment changes do not reach the cached instance. Form-encoded POSTs
 * send their arguments as fields, and the GET endpoints send them as query parameters.
 */
package com.cyvetec.library.biz.zz.award.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.SignInCheckResponse
import com.cyvetec.comic.rest.model.API.SignInRemindRecordResponse
import com.cyvetec.comic.rest.model.API.award.AwardResponse
import com.cyvetec.comic.rest.model.API.award.GetRewardResponse
import com.cyvetec.comic.rest.model.API.award.RewardResponse
import com.cyvetec.comic.rest.model.API.signin.CheckInResponse
import com.cyvetec.library.biz.zz.award.model.AwardAtFindPageResponse
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AwardInterface {
    @GET("/v2/checkin/task_center/checkin")
    fun getSignInHomeData(): RealCall<CheckInResponse>

    @POST("v1/checkin/api/benefit/take")
    fun takeBenefit(): RealCall<RewardResponse>

    /**
     * The Kotlin parameter taskType is sent as the "task_id" field and type as "task_type", so
     * callers must pass them by this mapping.
     */
    @POST("/v1/checkin/api/stair_task/award/get")
    @FormUrlEncoded
    fun getRewardResponse(
        @Field("gender") gender: Int,
        @Field("task_id") taskType: String,
        @Field("task_type") type: Int
    ): RealCall<RewardResponse>

    /**
     * Unlike getRewardResponse, this returns the nested RewardResponse.WelFareInfo type directly
     * as the response body.
     */
    @POST("/v1/checkin/api/stair_task/award/get/score_task_type")
    @FormUrlEncoded
    fun receiveIntegralByType(
        @Field("task_type") taskType: Int,
        @Field("gender") gender: Int
    ): RealCall<RewardResponse.WelFareInfo>

    @POST("/v1/checkin/api/stair_task/award/get/common_task_type")
    @FormUrlEncoded
    fun getRewardByType(@Field("task_type") taskType: Int, @Field("gender") gender: Int): RealCall<GetRewardResponse>

    /**
     * @param isNotificationOpened: 是否允许通知
     */
    @GET("/v1/checkin/api/benefit/discovery_module")
    fun awardInfoAtFindPage(@Query("is_notification_opened") isNotificationOpened: Boolean): RealCall<AwardAtFindPageResponse>

    /**
     * @param isNotificationOpened: 是否允许通知
     */
    @GET("/v1/checkin/api/benefit/discovery_module_ab")
    fun awardInfoAtFindPageNew(@Query("is_notification_opened") isNotificationOpened: Boolean): RealCall<AwardAtFindPageResponse>

    /**
     * 获取弹窗数据
     */
    @GET("/v1/checkin/api/benefit/pop_and_assign")
    fun getAwardInfo(): RealCall<AwardResponse>

    /**
     * POST with no fields or body, and the result is parsed as EmptyResponse.
     */
    @POST("/v1/checkin/api/benefit/finish_notification_task")
    fun awardNotificationOpened(): RealCall<EmptyResponse>

    @POST("/v1/checkin/api/check/access_info")
    fun checkSignIn(): RealCall<SignInCheckResponse>

    /**
     * 修改提醒数据
     */
    @POST("/v1/checkin/api/check/edit_remind_record")
    @FormUrlEncoded
    fun editRemindRecord(
        @Field("status") status: Int,
        @Field("good_id") goodId: Int,
        @Field("remind_clock") remindTime: String?
    ): RealCall<SignInRemindRecordResponse>

    companion object {
        // Kotlin's default lazy is synchronized, so createAwardInterface runs at most once per
        // process even when inst is first read from several threads.
        private val lazyInstance: Lazy<AwardInterface> = lazy { createAwardInterface() }

        val inst: AwardInterface
            get() = lazyInstance.value

        private fun createAwardInterface(): AwardInterface {
            val service = ARouter.getInstance()
                .navigation<INetEnvironmentService>(INetEnvironmentService::class.java)
            // If ARouter finds no INetEnvironmentService the service is null, and host falls back
            // to an empty string instead of throwing.
            val host = service?.getServerApiBaseUrl() ?: ""
            return AwardRestClient.createService(
                AwardInterface::class.java,
                host
            )
        }
    }
}
