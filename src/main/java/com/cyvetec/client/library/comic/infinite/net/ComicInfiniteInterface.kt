/*
 * Declares the Retrofit endpoints the infinite comic reader uses: the JSON unified feed,
 * read-duration upload, danmu sending and settings, lottery, read-record sync and view reporting,
 * reward ranks, comic detail and recommendations, eggs, benefit pops, game-card drops, AI-mode
 * read counts and hot comments. Each method returns a RealCall typed to its response model. The
 * base URL comes from whichever ComicInfiniteRestClient factory builds the interface. Paths with a
 * leading slash replace any path already in that base URL, while the relative ones, such as
 * v1/danmu/send, resolve against it.
 */
package com.cyvetec.client.library.comic.infinite.net

import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse
import com.cyvetec.comic.rest.model.API.ComicAIModeReadCountResponse
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse
import com.cyvetec.comic.rest.model.API.DanmuSendResponse
import com.cyvetec.comic.rest.model.API.DanmuSettingPraiseShitResponse
import com.cyvetec.comic.rest.model.API.EggResponse
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.LotteryResponse
import com.cyvetec.comic.rest.model.API.RewardDataResponse
import com.cyvetec.comic.rest.model.API.SyncDataResponse
import com.cyvetec.comic.rest.model.API.award.ComicAwardPopBenefitResponse
import com.cyvetec.comic.rest.model.API.award.ComicAwardPopResponse
import com.cyvetec.community.bean.local.KUniversalModelsResponse
import com.cyvetec.game.uninstallgametip.ComicUnPayToastInfo
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.pay.comic.gamecard.model.ComicDropCard
import com.cyvetec.pay.comic.gamecard.model.DropCardH5Info
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ComicInfiniteInterface {

    /**
     * The body is sent unchanged and the header labels it JSON, so the caller must build a JSON
     * RequestBody.
     */
    @POST("/v1/graph/unified_feed")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getUnifiedFeedList(
        @Body body: RequestBody
    ): RealCall<KUniversalModelsResponse>

    /**
     * The upload id and now values go as simple parts, while the duration list is passed as a
     * RequestBody the caller has already built.
     */
    @POST("/v1/checkin/api/read_duration/upload")
    @Multipart
    fun pushComicReadDuration(
        @Part("upload_id") uploadId: Long,
        @Part("read_duration_list") comicUploadBody: RequestBody,
        @Part("now") now: Long
    ): RealCall<EmptyDataResponse>

    @FormUrlEncoded
    @POST("v1/danmu/send")
    fun sendDanmu(
        @Field("comic_id") comicId: Long,
        @Field("image_key") imageKey: String?,
        @Field("x_position") x: Int,
        @Field("y_position") y: Int,
        @Field("content") content: String?,
        @Field("bubble_id") bubbleId: Int?
    ): RealCall<DanmuSendResponse>

    /**
     * Same form as sendDanmu, but it names the target by target_type and target_id instead of a
     * comic id.
     */
    @FormUrlEncoded
    @POST("v1/danmu/common/send")
    fun sendCommonDanmu(
        @Field("target_type") type: Int,
        @Field("target_id") targetId: Long,
        @Field("image_key") imageKey: String?,
        @Field("x_position") x: Int,
        @Field("y_position") y: Int,
        @Field("content") content: String?,
        @Field("bubble_id") bubbleId: Int?
    ): RealCall<DanmuSendResponse>

    /**
     * Every map entry becomes a form field, so the caller decides the field names.
     */
    @FormUrlEncoded
    @POST("/v1/business/lottery/get")
    fun getLottery(@FieldMap comicIds: Map<String, String>): RealCall<LotteryResponse>

    /**
     * Sends the map as form fields plus an App-Info header and has the same shape as
     * uploadComicRead; the caller supplies the header value.
     */
    @FormUrlEncoded
    @POST("/v2/topic/record/sync")
    fun syncComicRead(
        @FieldMap map: Map<String, String>,
        @Header("App-Info") gzipHeader: String
    ): RealCall<SyncDataResponse>

    @FormUrlEncoded
    @POST("/v2/comic/report_view")
    fun uploadComicRead(
        @FieldMap map: Map<String, String>,
        @Header("App-Info") gzipHeader: String
    ): RealCall<EmptyDataResponse>

    /**
     * The parameter named topicId is sent as target_id, with type sent as target_type.
     */
    @GET("/v1/ironman/reward/rank/top_user")
    fun getComicAwardTopUser(
        @Query("reward_id") rewardId: String, @Query("target_id") topicId: Long,
        @Query("target_type") type: Int
    ): RealCall<RewardDataResponse>

    @GET("/v2/comic/detail/get")
    fun getComicDetail(
        @Query("topic_id") topicId: Long?,
        @Query("comic_id") comicId: Long?,
        @Query("successive") number: Int,
        @Query("converter") isHit: Boolean,
        @Query("gender") type: Int
    ): RealCall<ComicDetailResponse>

    @GET("/v2/checkin/task_center/score_center/toast")
    fun getTaskCenterToast(@Query("comic_id") comicId: Long, @Query("topic_id") topicId: Long): RealCall<ComicUnPayToastInfo>

    /**
     * The parameter named uid is sent as comic_id.
     */
    @GET("/v1/ironman/comic/recommend")
    fun getComicRecommend(@Query("comic_id") uid: Long): RealCall<ComicRecommendResponse>

    @GET("/v1/business/activity/egg")
    fun getEgg(
        @Query("topic_id") topicId: Long,
        @Query("comic_id") comicId: Long
    ): RealCall<EggResponse>

    @GET("/v1/checkin/api/benefit/comic_detail_pop")
    fun getComicAwardPopInfo(@Query("topic_id") topicId: Long): RealCall<ComicAwardPopResponse>

    /**
     * The game-card endpoints use camelCase names, comicChapterId and cardId, unlike the
     * snake_case names used elsewhere here.
     */
    @GET("/gamecard/drop/available/card")
    fun getAvailableGameCard(@Query("comicChapterId") chapterId: Long): RealCall<ComicDropCard>

    @FormUrlEncoded
    @POST("/gamecard/drop")
    fun reportDropCardToServer(
        @Field("comicChapterId") chapterId: Long,
        @Field("cardId") id: Long
    ): RealCall<DropCardH5Info>

    /**
     * Posts a single type form field.
     */
    @FormUrlEncoded
    @POST("/v1/danmu/config/interaction")
    fun requestDanmuSettingPraiseShit(@Field("type") type: Int): RealCall<DanmuSettingPraiseShitResponse>

    @FormUrlEncoded
    @POST("/v1/checkin/api/benefit/take_topic_auth")
    fun takeComicAwardPopBenefit(@Field("topic_id") mTopicId: Long): RealCall<ComicAwardPopBenefitResponse>

    /**
     * targetId is sent as comic_id, together with read_count and the converter flag.
     */
    @GET("/v2/topic/convert_read_count")
    fun getComicAIModeReadCount(
        @Query("comic_id") targetId: Long,
        @Query("read_count") readCount: Int,
        @Query("converter") isHit: Boolean
    ): RealCall<ComicAIModeReadCountResponse>


    /**
     * 获取漫画热评列表
     */
    @GET("v2/comments/cruel/hot_floor_list")
    fun getComicHotComments(
        @Query("target_type") targetType: String,
        @Query("target_id") targetId: Long
    ): RealCall<ComicCommentFloorsResponse>

}
