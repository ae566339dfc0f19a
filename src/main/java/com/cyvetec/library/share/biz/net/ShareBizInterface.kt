/*
 * Declares the Retrofit endpoints for sharing and exposes one client built from them. The reads
 * fetch screenshot and H5 poster content, the custom share list, the share campaign config and the
 * award coins. A form-encoded POST reports a share's result. Each method returns a RealCall that
 * the caller runs.
 */
package com.cyvetec.library.share.biz.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.client.KKNetWorkRestClient
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.share.biz.CustomizeShareListResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ShareBizInterface {


    /**
     * The result type is Any, so no response model is bound to this endpoint.
     */
    @GET("/v1/share/content/screenshot/third")
    fun getScreenShortThird(
        @Query("share_content") shareContent: Int,
        @Query("subject_id") targetId: String?
    ): RealCall<Any>

    @GET("/v1/share/content/h5_poster")
    fun getH5Poster(
        @Query("content_type") contentType: Int?,
        @Query("subject_id") targetId: String?
    ): RealCall<ShareH5PosterResponse>

    /**
     *获取分享自定义列表以及分享文案接口
     * @param shareContent --被分享内容类型
     * @param subjectId    --被分享内容ID
     */
    @GET("/v1/share/content/third")
    fun getCustomizeShareList(
        @Query("share_content") shareContent: Int,
        @Query("subject_id") subjectId: Long
    ): RealCall<CustomizeShareListResponse>

    /**
     * 获取分享配置接口
     * source	integer     分享来源
     * target_id	string	  目标对象ID
     */
    @GET("/v2/share/activity/get/details")
    fun getShareConfig(
        @Query("source") source: Int,
        @Query("target_id") targetId: String?
    ): RealCall<ShareConfigResponse>

    /**
     * 获取分享激励
     */
    @GET("/v2/share/activity/get/awards")
    fun getShareAwardCoinResult(
        @Query("source") source: Int,
        @Query("target_id") targetId: String?
    ): RealCall<ShareAwardCoinResult>

    /**
     * 分享结果上报
     */
    @FormUrlEncoded
    @POST("/v2/share/report")
    fun trackShare(
        @Field("fileUrl") shareIcon: String?,
        @Field("remarks") source: String?,
        @Field("shareUrl") shareUrl: String?,
        @Field("shareToUid") socialId: Long
    ): RealCall<EmptyResponse>

    /**
     * The base URL comes from the environment service looked up through ARouter, and an empty
     * string is passed if that service is not found. The client is built once when the companion
     * initializes, so later environment changes are not picked up.
     */
    companion object {
        /**
         * 构造分享的biz client
         */
        val shareBizClient: ShareBizInterface = KKNetWorkRestClient.createService(
            ShareBizInterface::class.java,
            ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getBaseUrl() ?: ""
        )
    }
}
