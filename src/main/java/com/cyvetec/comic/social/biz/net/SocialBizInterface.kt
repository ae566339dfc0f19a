/*
 * Declares Retrofit endpoints for danmu, follow and block, post likes and saves, feeds, check-in
 * rewards and timeline polling, each returning a RealCall of its response model instead of running
 * the request. Retrofit turns each method's annotations into an HTTP request: @Path fills path
 * segments, @Query builds the query string, @Field or @FieldMap build a form body, and @Body sends
 * a prebuilt RequestBody. Paths with a leading slash resolve from the host root, while the others
 * are appended to the path of whatever base URL the service is created with, so the two styles
 * only match when that base URL has no path.
 */
package com.cyvetec.comic.social.biz.net

import com.cyvetec.comic.rest.model.API.AppLikeResponse
import com.cyvetec.comic.rest.model.API.ComicCommentLikeDislikeResponse
import com.cyvetec.comic.rest.model.API.DanmuBallResponse
import com.cyvetec.comic.rest.model.API.DanmuBubbleListResponse
import com.cyvetec.comic.rest.model.API.DanmuListResponse
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.LikeCountResponse
import com.cyvetec.comic.rest.model.API.ShieldSizeResponse
import com.cyvetec.comic.rest.model.API.SignInDanmuBubbleStatusResponse
import com.cyvetec.comic.rest.model.API.TimelinePollingResponse
import com.cyvetec.comic.rest.model.API.award.RewardResponse
import com.cyvetec.community.bean.local.ComicVideoCatalogResponse
import com.cyvetec.community.bean.local.KUniversalModelsResponse
import com.cyvetec.community.bean.remote.AlbumForPostResponse
import com.cyvetec.community.bean.remote.BatchFollowUserResponse
import com.cyvetec.community.bean.remote.EmptyResponse
import com.cyvetec.community.bean.remote.FollowPersonCenterResponse
import com.cyvetec.community.bean.remote.FollowResponse
import com.cyvetec.community.bean.remote.MineMsgUnreadResponse
import com.cyvetec.community.bean.remote.PostCommentLikeDislikeResponse
import com.cyvetec.community.bean.remote.SocialConfigResponse
import com.cyvetec.community.bean.remote.UserAuthorityResponse
import com.cyvetec.danmu.model.DanmuSensitiveList
import com.cyvetec.library.net.call.RealCall
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SocialBizInterface {


    /**
     * Comic variant keyed by comic_id, while getDanmuList covers other content through target_type
     * and target_id; Boolean parameters such as anti_block go out as the literal strings true or
     * false.
     */
    @GET("/v1/danmu/get_dynamic_list")
    fun getComicDanmuList(@Query("comic_id") comicId: Long,
                          @Query("aggregation_key") aggregationKey: String,
                          @Query("count") count: Int,
                          @Query("anti_block") antiBlock: Boolean): RealCall<DanmuListResponse>

    /*
     * params [comicId] [java.lang.Long] comic id
     * params [imageKeyList] [java.lang.String] image keys of the request
    */
    @GET("/v1/danmu/get_balls")
    fun getComicDanmuBall(@Query("comic_id") comicId: Long,
                          @Query("image_key_list") imageKeyList: String,
                          @Query("anti_block") antiBlock: Boolean): RealCall<DanmuBallResponse>


    /**
     * The target_type and target_id pair together identify the content, and aggregation_key and
     * count are passed through unchanged, as in the comic variant above.
     */
    @GET("/v1/danmu/common/get_dynamic_list")
    fun getDanmuList(@Query("target_type") targetType: Int,
                     @Query("target_id") targetId: Long,
                     @Query("aggregation_key") aggregationKey: String,
                     @Query("count") count: Int): RealCall<DanmuListResponse>

    /**
     * image_key_list is a single query value, so several keys must already be joined into one
     * string by the caller; Retrofit URL-encodes that string as a whole.
     */
    @GET("/v1/danmu/common/get_balls")
    fun getDanmuBall(@Query("target_type") targetType: Int,
                     @Query("target_id") targetId: Long,
                     @Query("image_key_list") imageKeyList: String): RealCall<DanmuBallResponse>

    /**
     * 获取弹幕的敏感区域
     */
    @GET("/v1/danmu/common/sensitive/area")
    fun getDanmuSensitiveArea(@Query("target_id") comicContentId: Long,
                              @Query("target_type") type: Int): RealCall<DanmuSensitiveList>

    /**
     * No leading slash, so this path is appended to the base URL's own path instead of replacing
     * it; the same holds for the graph config call below.
     */
    @GET("v1/danmu/bubble")
    fun getDanmuBubbleList(): RealCall<DanmuBubbleListResponse>

    @GET("v1/graph/config")
    fun getSocialConfig(): RealCall<SocialConfigResponse>

    /**
     * Shares SignInDanmuBubbleStatusResponse with exchangeSignInDanmuBubble, so the result of an
     * exchange can be handled like a fresh status read for the same barrage_id.
     */
    @GET("/v1/checkin/api/check/get_barrage_good")
    fun getSignInDanmuBubbleStatus(@Query("barrage_id") barrageId: Long): RealCall<SignInDanmuBubbleStatusResponse>

    @GET("/v1/checkin/api/check/buy_barrage_good")
    fun exchangeSignInDanmuBubble(@Query("barrage_id") barrageId: Long): RealCall<SignInDanmuBubbleStatusResponse>

    /**
     * Posts to the same unified_feed path as getUnifiedFeedList; only the response model differs,
     * so the method chosen decides how the JSON is parsed. The annotated Content-Type replaces the
     * body's own media type.
     */
    @POST("/v1/graph/unified_feed")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getComicVideoListInfo(@Body body: RequestBody): RealCall<ComicVideoCatalogResponse>

    /**
     * The common delete sends target_type so the server knows which kind of content the danmu
     * belongs to; danmuComicDel is the comic form without it, and both send form-encoded fields.
     */
    @POST("v1/danmu/common/delete")
    @FormUrlEncoded
    fun danmuDel(@Field("danmu_id") danmuId: String,
                 @Field("user_id") userId: Long,
                 @Field("target_type") targetType: Int): RealCall<EmptyDataResponse>

    @POST("v1/danmu/delete")
    @FormUrlEncoded
    fun danmuComicDel(@Field("danmu_id") danmuId: String,
                      @Field("user_id") userId: Long): RealCall<EmptyDataResponse>

    /**
     * interaction_type is a plain Int code defined by the server; danmuComicInteraction sends the
     * same request for comic danmu without target_type.
     */
    @POST("v1/danmu/common/interaction")
    @FormUrlEncoded
    fun danmuInteraction(@Field("danmu_id") danmuId: String,
                         @Field("interaction_type") interactionType: Int,
                         @Field("target_type") targetType: Int): RealCall<EmptyDataResponse>

    @POST("v1/danmu/interaction")
    @FormUrlEncoded
    fun danmuComicInteraction(@Field("danmu_id") danmuId: String,
                              @Field("interaction_type") interactionType: Int): RealCall<EmptyDataResponse>

    /**
     * The JSON body is built entirely by the caller; this method only posts it with the fixed
     * Content-Type.
     */
    @POST("v1/graph/users/batch/follow")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun batchFollowUser(@Body params: RequestBody): RealCall<BatchFollowUserResponse>

    /**
     * POST with no body parameter, so Retrofit sends an empty body and uid travels only in the
     * path.
     */
    @POST("v1/graph/users/{uid}/followAndRecommend")
    fun followAndObtainRecommendUser(@Path("uid") uid: Long): RealCall<FollowPersonCenterResponse>

    /**
     * blockUser and unblockUser share one path and differ only in HTTP method: POST to add the uid
     * to the blacklist, DELETE to remove it.
     */
    @POST("v1/graph/users/blacklist/{uid}")
    fun blockUser(@Path("uid") uid: Long): RealCall<EmptyResponse>

    @DELETE("v1/graph/users/blacklist/{uid}")
    fun unblockUser(@Path("uid") uid: Long): RealCall<EmptyResponse>

    /**
     * 获取我的消息中心未读消息
     */
    @GET("v1/graph/inform/v4")
    fun getMineMsgUnread(): RealCall<MineMsgUnreadResponse>

    /**
     * 获取社交权限
     */
    @GET("v1/graph/users/authorities")
    fun getUserAuthority(): RealCall<UserAuthorityResponse>

    /**
     * 点赞某个Post
     */
    @POST("v1/graph/posts/{postId}/fav")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun likePost(@Path("postId") postId: Long, @Query("isRemove") isRemove: Boolean): RealCall<EmptyResponse>

    /**
     * 点赞或取消点赞某个评论
     */
    @POST("v1/graph/comments/{commentId}/favbury/v2")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun likeOrDislikeComment(@Path("commentId") commentId: Long, @Query("action") action: Int): RealCall<PostCommentLikeDislikeResponse>

    /**
     * 收藏/取消收藏某个Post
     */
    @POST("v1/graph/posts/{postId}/save")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun savePost(@Path("postId") postId: Long, @Query("isRemove") isRemove: Boolean): RealCall<EmptyResponse>

    /**
     * audioLink is nullable, and when it is null Retrofit drops the query parameter, so the
     * request goes out with no link.
     */
    @POST("v1/graph/posts/audioplay/v2")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun countAudioPlay(@Query("audioLink") audioLink: String?): RealCall<EmptyResponse>

    /**
     * Every map entry becomes one form field, and the keys are not checked here, so callers must
     * supply the names the server expects.
     */
    @POST("v2/comments/cruel/voice/play/add")
    @FormUrlEncoded
    fun sendVoicePlay(@FieldMap params: Map<String, String>): RealCall<EmptyResponse>

    /**
     * 赞&噗
     */
    @POST("v2/favbury")
    @FormUrlEncoded
    fun commentLikeAndDislike(@FieldMap params: Map<String, String>, @Header("App-Info") appInfo: String?): RealCall<ComicCommentLikeDislikeResponse>

    /**
     * 关注某个用户
     */
    @POST("v1/graph/users/{uId}/follow")
    fun followUser(@Path("uId") uid: Long): RealCall<FollowResponse>

    /**
     * 取消关注某个用户
     */
    @POST("v1/graph/users/{uId}/unfollow")
    fun unfollowUser(@Path("uId") uid: Long): RealCall<FollowResponse>

    /**
     * 订阅合集动态
     */
    @POST("/v1/graph/compilation/subscribe/{compilationId}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun subscribeGroupPost(@Path("compilationId") compilationId: Long): RealCall<EmptyResponse>

    /**
     * 取消订阅合集动态
     */
    @POST("/v1/graph/compilation/unsubscribe/{compilationId}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun unsubscribeGroupPost(@Path("compilationId") compilationId: Long): RealCall<EmptyResponse>

    /**
     * postId is nullable, and a null value leaves postId out of the query string.
     */
    @GET("/v1/graph/compilation/albumForPost")
    fun getAlumForPost(@Query("postId") postId: Long?): RealCall<AlbumForPostResponse>

    /**
     * All three values go out as GET query parameters, so repeated polling with the same arguments
     * produces an identical request.
     */
    @GET("/v2/timeline/all_status")
    fun getTimelinePolling(@Query("start_time") start_time: Long,
                           @Query("max_since") maxSince: Long,
                           @Query("operator_count") operatorCount: Int): RealCall<TimelinePollingResponse>

    /**
     * target_info is one string, so any set of targets must be encoded into it by the caller
     * before the call.
     */
    @GET("/v2/like/get_counts")
    fun getLikeCount(@Query("target_info") targetInfo: String): RealCall<LikeCountResponse>

    /**
     * addLike and deleteLike post the same two fields to paired endpoints and share
     * AppLikeResponse, so one handler can process both; target_type is a String here, unlike the
     * Int target_type of the danmu calls.
     */
    @FormUrlEncoded
    @POST("v2/like/add")
    fun addLike(@Field("target_type") targetType: String,
                @Field("target_id") targetId: Long): RealCall<AppLikeResponse>

    @FormUrlEncoded
    @POST("v2/like/delete")
    fun deleteLike(@Field("target_type") targetType: String,
                   @Field("target_id") targetId: Long): RealCall<AppLikeResponse>

    /**
     * task_type and gender are Int codes sent as form fields, and the reply is parsed straight
     * into RewardResponse.WelFareInfo.
     */
    @FormUrlEncoded
    @POST("/v1/checkin/api/stair_task/award/get/score_task_type")
    fun receiveIntegralByType(
        @Field("task_type") taskType: Int,
        @Field("gender") gender: Int): RealCall<RewardResponse.WelFareInfo>

    /**
     * Shares the unified_feed path with getComicVideoListInfo but parses the reply into
     * KUniversalModelsResponse.
     */
    @POST("/v1/graph/unified_feed")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getUnifiedFeedList(@Body body: RequestBody): RealCall<KUniversalModelsResponse>

    /**
     * 同步历史消耗进度
     */
    @POST("/v1/graph/feedHistoryConsumption/update")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun synchroHistoryConsume(@Body body: RequestBody): RealCall<EmptyResponse>

    /**
     *  打点用户已经观看某个视频
     */
    @POST("v1/graph/posts/videoplay")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun countVideoPlay(@Query("videoLink") videoLink: String?, @Query("saveHistory") history: Boolean, @Query("postId") postId: Long): RealCall<com.cyvetec.library.net.model.EmptyResponse>

    /**
     * A GET with no body, so Retrofit sends the annotated Content-Type as a plain request header.
     */
    @GET("v1/graph/shield/settableWordCount")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getShieldSetableNum(): RealCall<ShieldSizeResponse>
}
