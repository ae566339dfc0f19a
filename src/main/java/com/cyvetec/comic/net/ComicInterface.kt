/*
 * Declares the Retrofit endpoints of the main comic API, each returning a RealCall of its response
 * model. They cover favourites, topic details, config, sharing, comments, device and push
 * registration, and reporting. The companion builds one implementation lazily through RestClient
 * against the SERVER_API domain, and getInstance returns that same object each time. Callers take
 * the RealCall and run it themselves. Following Retrofit's rules, paths that start with "/"
 * resolve from the host root, and paths without it resolve relative to the base URL's path.
 */
package com.cyvetec.comic.net

import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.comic.rest.model.API.AttentionTopicResponse
import com.cyvetec.comic.rest.model.API.ConfigResponse
import com.cyvetec.comic.rest.model.API.DeepLinkResponse
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.GameAppointmentResponse
import com.cyvetec.comic.rest.model.API.GameUpdateNoticeResponse
import com.cyvetec.comic.rest.model.API.HomeNavigationResponse
import com.cyvetec.comic.rest.model.API.PostComicCommentResponse
import com.cyvetec.comic.rest.model.API.PushInfoResponse
import com.cyvetec.comic.rest.model.API.SubListResponse
import com.cyvetec.comic.rest.model.API.award.PopWindowResponse
import com.cyvetec.comic.rest.model.CustomizeShareListResponse
import com.cyvetec.comic.rest.model.FavoriteTopicResponse
import com.cyvetec.comic.rest.model.TopicDetail
import com.cyvetec.comic.rest.track.ComicCommonResponse
import com.cyvetec.comic.ui.fragment.recommend.tab.RecTabResponse
import com.cyvetec.library.fileuploader.net.QiniuKeyResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.modularization.find.TopicListResponse
import com.cyvetec.net.RestClient
import com.cyvetec.user.label.LabelList
import okhttp3.RequestBody
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.ArrayList

interface ComicInterface {

    companion object {

        /**
         * The domain is fixed at SERVER_API. getDomainConfig exposes it, so the lazy creator and
         * outside callers read the same value.
         */
        private val domainConfig: DomainConfig = DomainConfig.SERVER_API

        fun getDomainConfig(): DomainConfig = domainConfig

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls to getInstance still
         * create the service only once.
         */
        private val instanceLazy = lazy {
            RestClient.createService(ComicInterface::class.java, getDomainConfig())
        }

        fun getInstance(): ComicInterface {
            return instanceLazy.value
        }
    }

    /**
     * Multipart request whose only part is source, with the topic id in the path. delFavTopic uses
     * the same path with DELETE.
     */
    @Multipart
    @POST("/v1/topics/{topic_id}/fav")
    fun addFavTopic(@Path("topic_id") topicId: Long, @Part("source") source: Int): RealCall<FavoriteTopicResponse>

    @POST("/v1/freestyle/user_draw/clear")
    fun clearPersonalRecUserData(): RealCall<EmptyDataResponse>

    @DELETE("/v1/topics/{topic_id}/fav")
    fun delFavTopic(@Path("topic_id") id: Long): RealCall<EmptyDataResponse>

    @FormUrlEncoded
    @POST("/v2/topic/cancel_favourite")
    fun delFavTopicBatch(@Field("topic_ids") topicIds: String): RealCall<EmptyDataResponse>

    @GET("/v2/topic/fav/timeline_v3")
    fun getAttentionTopic(@Query("since") since: Long, @Query("is_preview") preview: Int, @Query("gender") gender: Int): RealCall<AttentionTopicResponse>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing a null comicId sends
     * only data_types.
     */
    @GET("v1/comic/integrate/horadric/comic")
    fun getComicCommon(@Query("data_types") dataTypes: String, @Query("comic_id") comicId: Long?): RealCall<ComicCommonResponse>

    @GET("v2/comments/cruel/upload_token/get")
    fun getCommentQiniuKey(@Query("type") type: Int): RealCall<QiniuKeyResponse>

    @GET
    fun getConfig(@Url url: String): RealCall<ConfigResponse>

    @GET("/v1/share/content/third")
    fun getCustomizeShareList(@Query("share_content") shareContent: Int, @Query("subject_id") subjectId: Long): RealCall<CustomizeShareListResponse>

    @GET("/v1/share/link_page/extra_analysis")
    fun getDeepLink(@Query("token") token: String): RealCall<DeepLinkResponse>

    /**
     * The ids part is a RequestBody, so the caller decides its content and media type.
     */
    @POST("/v2/game/appointment")
    @Multipart
    fun getGameAppointmentResponse(@Part("ids") ids: RequestBody): RealCall<GameAppointmentResponse>

    @GET("/v1/game/update/notice")
    fun getGameUpdateNoticeResponse(): RealCall<GameUpdateNoticeResponse>

    @GET("/v2/icons/bottom")
    fun getHomeNavigationResource(): RealCall<HomeNavigationResponse>

    @GET("/v1/ironman/user_label/interest_label/list_all")
    fun getNewUserLabel(): RealCall<LabelList?>

    @GET("/v1/business/pop/window")
    fun getPopWindowInfo(): RealCall<PopWindowResponse>

    @GET("/v1/ironman/home/tabs")
    fun getRecTabs(@Query("gender") gender: Int): RealCall<RecTabResponse>

    @GET
    fun getSubList(@Url url: String, @Query("filter_favourite") filterFavourite: Int): RealCall<SubListResponse>

    /**
     * Retrofit repeats the schemes key once for each list element, and it sends the Boolean flags
     * as the text true or false.
     */
    @GET("/v1/topics/{topic_id}")
    fun getTopicDetail(
        @Path("topic_id") topicId: Long, @Query("sort") sort: Int, @Query("sortAction") sortAction: Int,
        @Query("schemes") schemes: ArrayList<String>, @Query("is_new_device") isNewDevice: Boolean,
        @Query("is_homepage") isHomepage: Boolean, @Query("page_source") pageSource: Int
    ): RealCall<TopicDetail>

    /**
     * There are two overloads with this name. This one posts to /fav/merge with no fields. The
     * other posts topic_ids and first_sync as form fields to /batch_favourite.
     */
    @POST("/v2/topic/fav/merge")
    fun mergeFavTopic(): RealCall<EmptyDataResponse>

    @FormUrlEncoded
    @POST("/v2/topic/batch_favourite")
    fun mergeFavTopic(@Field("topic_ids") topicIds: String, @Field("first_sync") first_sync: Boolean): RealCall<EmptyDataResponse>

    @GET("v1/ironman/discovery_v2/module_list/{moduleId}")
    fun moreList(
        @Path("moduleId") moduleId: Long,
        @Query("since") since: Long
    ): RealCall<TopicListResponse>

    @FormUrlEncoded
    @POST("/v1/thanos/topic/fav")
    fun outFav(@Field("topic_id") id: Long, @Field("fav_type") favType: String): RealCall<FavoriteTopicResponse>

    /**
     * Every parameter has a non-null String or Int type, so a caller must pass a value for each
     * device identifier, even if that value is an empty string.
     */
    @FormUrlEncoded
    @POST("/v1/activate")
    fun postActivate(
        @Field("muid") deviceId: String, @Field("app_type") appType: String,
        @Field("op_type") type: Int, @Field("platform") platform: String,
        @Field("system_version") systemVersion: String, @Field("model") model: String,
        @Field("version") version: String, @Field("sm_id") smId: String,
        @Field("shu_mei_id") shuMeiId: String, @Field("oaid") oaid: String,
        @Field("hw_track_id") hwTrackId: String, @Field("sm_oaid") oaidOtherOPS: String
    ): RealCall<EmptyDataResponse>

    @FormUrlEncoded
    @POST("v2/comments/cruel/comment_add")
    fun postComicComment(
        @Field("target_type") targetTpe: String, @Field("target_id") targetId: String,
        @Field("content_type") contentType: Int, @Field("content") content: String, @Field("sync_social") sync: Boolean
    ): RealCall<PostComicCommentResponse>

    @FormUrlEncoded
    @POST("/v1/device/push_info")
    fun postPushInfo(
        @Field("alias_id") userId: String, @Field("partner_id") partnerId: String,
        @Field("platform") platform: String, @Field("register_id") registerId: String,
        @Field("tags") tags: String, @Field("muid") muid: String
    ): RealCall<PushInfoResponse>

    /**
     * Retrofit skips a form field whose value is null, so a null comicIds sends only muid, event
     * and count.
     */
    @FormUrlEncoded
    @POST("/v1/promotion/event")
    fun promotionActivate(
        @Field("muid") muid: String, @Field("event") event: String, @Field("count") count: Int,
        @Field("comic_ids") comicIds: String?
    ): RealCall<EmptyDataResponse>

    @FormUrlEncoded
    @POST("/v1/data/report")
    fun reportCommonData(@Field("struct_type") type: String, @Field("data") data: String): RealCall<EmptyDataResponse>

    /**
     * ts and sign are sent exactly as the caller gives them. This interface does not compute the
     * signature.
     */
    @GET("v1/direct_source/report")
    fun trackDeepLink(
        @Query("scheme") scheme: String, @Query("deeplink") deeplink: String,
        @Query("ts") criticalTime: Long, @Query("sign") sign: String
    ): RealCall<EmptyResponse>

    @GET("/v1/dot/report")
    fun trackDistributionEvent(
        @Query("type") type: Int, @Query("os") os: String, @Query("muid") muid: String,
        @Query("appId") appId: Int, @Query("pName") pName: String
    ): RealCall<EmptyDataResponse>

    /**
     * The file's description, size, md5 and full content are sent together as form fields in one
     * request body.
     */
    @FormUrlEncoded
    @POST("/v2/localcache/report")
    fun trackOneKeyCache(
        @Field("fileName") fileName: String, @Field("fileType") fileType: String,
        @Field("fileDes") fileDes: String, @Field("fileFormat") fileFormat: String,
        @Field("fileSize") fileSize: Long, @Field("md5") md5: String,
        @Field("fileContent") fileContent: String, @Field("fileUrl") fileUrl: String
    ): RealCall<EmptyDataResponse>

    @FormUrlEncoded
    @POST("v1/device/push/update_notice_state")
    fun updateNoticeState(@Field("notice_state") state: Int): RealCall<EmptyDataResponse>

    @FormUrlEncoded
    @POST("/v2/app/up_app_infos")
    fun uploadAppinfo(
        @Field("uid") uid: String, @Field("nickname") nickname: String, @Field("IMEI") imei: String,
        @Field("data_key") data_key: String, @Field("data_secret") data_secret: String
    ): RealCall<EmptyDataResponse>

    /**
     * As in getNewUserLabel, the call's type argument is nullable.
     */
    @FormUrlEncoded
    @POST("/v1/ironman/user_label/interest_label/save")
    fun uploadNewUserLabel(@Field("interest_labels") interestLabels: String): RealCall<EmptyDataResponse?>
}
