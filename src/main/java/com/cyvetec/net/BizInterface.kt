/*
 * Declares the Retrofit endpoints used by BizAPIRestClient. Each method's annotations set the
 * verb, the path and how each argument is sent: as a path segment, query pair, form field or
 * header. Form-encoded POSTs put @Field values in the body, while the other POSTs carry data only
 * in the path or query string. Retrofit omits a @Query, @Field or @Header whose value is null, but
 * a null @Path value makes it throw.
 */
package com.cyvetec.net

import com.cyvetec.comic.briefcatalog.BriefCatalogResponse
import com.cyvetec.comic.rest.model.API.AppLikeResponse
import com.cyvetec.comic.rest.model.API.AppointmentResponse
import com.cyvetec.comic.rest.model.API.ComicCommentLikeDislikeResponse
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.LikeCountResponse
import com.cyvetec.comic.rest.model.API.MainProfileBusinessResponse
import com.cyvetec.comic.rest.model.API.OperateEntranceResponse
import com.cyvetec.comic.rest.model.API.RankListResponse
import com.cyvetec.comic.rest.model.API.SignInDanmuBubbleStatusResponse
import com.cyvetec.comic.rest.model.API.TopicListResponse
import com.cyvetec.comic.rest.model.API.ValidGenderResponse
import com.cyvetec.comic.rest.model.API.award.RewardResponse
import com.cyvetec.comic.rest.model.API.contribution.InteractiveLayerResponse
import com.cyvetec.comic.rest.model.API.signin.TaskCenterListResponse
import com.cyvetec.comic.rest.model.RewardDivideMsgResponse
import com.cyvetec.comic.rest.model.TopicDetail
import com.cyvetec.comic.share.model.ComicWorldShareModel
import com.cyvetec.comic.topicnew.tabmodule.tabhot.TopicDetailHotListBean
import com.cyvetec.community.bean.remote.FollowResponse
import com.cyvetec.community.bean.remote.LabelLinkResponse
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * getTopicCatalog is the only method that returns an Observable; all others return RealCall, so
 * the Retrofit instance needs call adapters for both. A path with a leading slash resolves from
 * the host root, while one without a slash, such as v2/like/add, is appended to the base URL's
 * path.
 */
interface BizInterface {

    /**
     * schemes is a list query: each element becomes its own pair, so ["a", "b"] gives
     * schemes=a&schemes=b, and null omits it. BizAPIRestClient fills is_new_device with its
     * time-guide flag. Booleans are sent as the text true or false.
     */
    @GET("/v1/topics/{topic_id}")
    fun getTopicDetail(@Path("topic_id") topicId: Long,
                       @Query("sort") sort: Int,
                       @Query("sortAction") sort_action: Int, @Query("schemes") scheme_ids: ArrayList<String>?,
                       @Query("is_new_device") isNewDevice: Boolean, @Query("is_homepage") is_home_page: Boolean, @Query("page_source") source: Int
    ): RealCall<TopicDetail>

    /**
     * 上报调查曝光
     */

    @FormUrlEncoded
    @POST("/v1/business/investigation/exposure")
    fun reportInvestigationExp(@Field("id") id: Long): RealCall<com.cyvetec.community.bean.remote.EmptyResponse>

    /**
     * 上报通用数据
     */

    @FormUrlEncoded
    @POST("/v1/data/report")
    abstract fun reportCommonData(@Field("struct_type") struct_type: String, @Field("data") data: String): RealCall<EmptyDataResponse>

    /**
     * All three values go in the query string. The static header only sets the request's
     * Content-Type, and the relative path resolves against the base URL's path.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/graph/posts/videoplay")
    fun countVideoPlay(@Query("videoLink") videoLink: String,
                       @Query("saveHistory") saveHistory: Boolean,
                       @Query("postId") postId: Long
    ): RealCall<EmptyResponse>

    /**
     * This and the next method take the same barrage_id query and decode into
     * SignInDanmuBubbleStatusResponse; they differ only in path.
     */
    @GET("/v1/checkin/api/check/get_barrage_good")
    fun getSignInDanmuBubbleStatus(@Query("barrage_id") barrageId: Long): RealCall<SignInDanmuBubbleStatusResponse>


    /**
     * Shares the response model of the status query above, so an exchange result is read with the
     * same fields.
     */
    @GET("/v1/checkin/api/check/buy_barrage_good")
    fun exchangeSignInDanmuBubble(@Query("barrage_id") barrageId: Long): RealCall<SignInDanmuBubbleStatusResponse>

    //获取批次点赞点赞量
    @GET("/v2/like/get_counts")
    fun getLikeCount(@Query("target_info") sort: String): RealCall<LikeCountResponse>

    //点赞
    @FormUrlEncoded
    @POST("v2/like/add")
    fun addLike(@Field("target_type") target_type: String?,
                @Field("target_id") target_id: Long): RealCall<AppLikeResponse>

    //取消点赞
    @FormUrlEncoded
    @POST("v2/like/delete")
    fun deleteLike(@Field("target_type") target_type: String?,
                   @Field("target_id") target_id: Long): RealCall<AppLikeResponse>

    //新评论点赞
    @FormUrlEncoded
    @POST("v2/favbury")
    fun commentLikeAndDislike(@FieldMap param: Map<String, String>, @Header("App-Info") appInfo: String?): RealCall<ComicCommentLikeDislikeResponse>

    //投票接口
    @FormUrlEncoded
    @POST("/v1/app/vote/target/add")
    fun postRankingData(@Field("activity_id") activity_id: String,
                        @Field("target_type") target_type: Int,
                        @Field("target_id") target_id: Long): RealCall<InteractiveLayerResponse>

    //获取VIP打赏分成消息
    @GET("/v1/business/comic/top_remind/get")
    fun getDivideMsg(@Query("topic_id") topicId: Long,
                     @Query("page_source") source: Int,
                     @Query("comic_id") comic_id: Long?): RealCall<RewardDivideMsgResponse>

    //VIP打赏分成消息弹出曝光上报接口
    @FormUrlEncoded
    @POST("/v1/business/comic/top_remind/report")
    fun rewardDivideMsgShowReport(@Field("biz_type") biz_type: Int?,
                                  @Field("subtype") subtype: Int?,
                                  @Field("id") id: Long?): RealCall<EmptyResponse>

    //目录
    @GET("/v2/topic/topic_catalogue/list")
    fun getTopicCatalog(@Query("topic_id") topicId: Long,
                        @Query("sort") sort: Int,
                        @Query("sort_action") sort_action: Int
    ): Observable<BriefCatalogResponse>

    /**
     * The {postId} segment is filled from the videoId argument, and isRemove is sent as
     * isRemove=true or isRemove=false.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/graph/posts/{postId}/save")
    fun savePost(@Path("postId") videoId: Long, @Query("isRemove") isRemove: Boolean): RealCall<com.cyvetec.community.bean.remote.EmptyResponse>

    //获取排行榜
    @GET("/v2/topic/rank_list/{rank_type}")
    fun getRankList(@Path("rank_type") rank_type: Int, @Query("since") since: Long, @Query("limit") limit: Int): RealCall<RankListResponse>

    //获取关联漫画社区标签
    @GET("v1/graph/label/comicLinkLabel")
    fun getLinkCommunityLabel(@Query("topicId") topic_id: Long, @Query("topicTitle") topic_title: String?, @Query("isOtherWebSiteComic") is_other_web_site: Boolean): RealCall<LabelLinkResponse>

    //获取漫世界弹幕
    @GET("v1/share/danmu/list")
    fun getShareDanmuList(@Query("comic_id") comic_id: Long, @Query("count") count: Int): RealCall<ComicWorldShareModel>

    /**
     * With encoded = true, action goes into the path without percent-encoding, so slashes in it
     * become segments: "a/b" gives /v1/a/b. A null action makes Retrofit throw when the request is
     * created, because path values may not be null.
     */
    @GET("/v1/{action}")
    fun getMemberMixTopics(@Path(value = "action", encoded = true) action: String?,
                           @Query("offset") offset: Int,
                           @Query("limit") limit: Int,
                           @Query("style") style: Int): RealCall<TopicListResponse>

    //获取性别校验结果
    @GET("/v2/passport/gender")
    fun getUserGender(@Query("origin_gender") originGender: Int): RealCall<ValidGenderResponse>

    //预约漫画
    @FormUrlEncoded
    @POST("/v1/ironman/topic/appointment")
    fun appointmentTopic(@Field("type") type: Int,
                         @Field("topic_id") topic_id: String?): RealCall<AppointmentResponse>

    //获取运营入口配置
    @GET("/v1/business/activities/get")
    fun getOperateEntrance(@Query("gender") gender: Int,
                           @Query("is_new_device") isNewDevice: Boolean): RealCall<OperateEntranceResponse>

    //获取我的页面业务配置
    @GET("v1/business/mine/business_config")
    fun getMainProfileConfig(@Query("gender") gender: Int): RealCall<MainProfileBusinessResponse>

    //获取热榜
    @GET("/v1/freestyle/topic_detail/hot_list")
    fun getHotList(@Query("since") since: Long, @Query("topic_id") topicId: Long, @Query("limit") limit: Int): RealCall<TopicDetailHotListBean>

    //任务中心列表
    @GET("/v1/checkin/api/my_tab/task_list")
    fun taskCenterList(@Query("gender") gender: Int): RealCall<TaskCenterListResponse>

    //任务中心领取任务奖励
    @POST("/v1/checkin/api/my_tab/accept_score_task")
    fun taskAccept(@Query("id") id: String?, @Query("task_type") taskType: Int): RealCall<RewardResponse>

    //关注用户
    @POST("v1/graph/users/{uId}/follow")
    fun followUser(@Path("uId") uId: Long): RealCall<FollowResponse>

    //取消关注用户
    @POST("v1/graph/users/{uId}/unfollow")
    fun unfollowUser(@Path("uId") uId: Long): RealCall<FollowResponse>

    //查询用户资料
    @GET("v1/graph/users/{user_id}")
    fun getUser(@Path("user_id") user_id: Long, @Query("sa_event") saEvent: String): RealCall<User>
}
