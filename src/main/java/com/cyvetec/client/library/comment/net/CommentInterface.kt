/*
 * Declares the comment and social-post HTTP endpoints as Retrofit methods, each returning an
 * unexecuted RealCall. CommentRestClient binds this interface to either the server base URL or the
 * social base URL. KKCommentAPIRestClient uses the server binding for comment calls and the social
 * binding for the post-reply calls, so each method reaches its intended host only through that
 * wrapper.
 */
package com.cyvetec.client.library.comment.net

import com.cyvetec.comic.comment.model.ComicCommentDetailResponse
import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse
import com.cyvetec.comic.rest.model.API.CanCommentResponse
import com.cyvetec.comic.rest.model.API.CommentAuthResponse
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.PostComicCommentResponse
import com.cyvetec.community.bean.remote.SendPostReplyResponse
import com.cyvetec.community.bean.remote.SendReplyCommentResponse
import com.cyvetec.community.bean.remote.SocialConfigResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 评论 网络接口
 */
interface CommentInterface {

    /**
     * Form-encoded, so the fields go in the request body and the Boolean is written as text. This
     * method takes target type before target id.
     */
    @FormUrlEncoded
    @POST("v2/comments/cruel/comment_add")
    fun postComicComment(@Field("target_type") targetType: String,
                  @Field("target_id") targetId: String,
                  @Field("content_type") contentType: Int,
                  @Field("content") content: String,
                  @Field("sync_social") syncSocialGraph: Boolean):RealCall<PostComicCommentResponse>

    /**
     * Pages through one comment's floor detail, starting from the since cursor, returning at most
     * limit items in the given direction.
     */
    @GET("v2/comments/cruel/floor_detail")
    fun getMediaCommentDetailFloorList(@Query("comment_id") commentId: Long,
                                       @Query("since") since: Long,
                                       @Query("limit") limit: Int,
                                       @Query("direction") direction: Int):RealCall<ComicCommentDetailResponse>

    /**
     * Pages through a target's comment floors by offset and limit. The order, total and source
     * values are passed through unchanged.
     */
    @GET("v2/comments/cruel/floor_list")
    fun getMediaCommentFloorList(@Query("target_type") target_type: String,
                                 @Query("target_id") target_id: Long,
                                 @Query("order") order: String,
                                 @Query("offset") offset: Long,
                                 @Query("limit") limit: Int,
                                 @Query("total") total: Boolean,
                                 @Query("source")source:Int):RealCall<ComicCommentFloorsResponse>

    @FormUrlEncoded
    @POST("/v2/comments/delete")
    fun delComment(@Field("comment_id") commentId: String,
                   @Field("sa_event") saEvent: String):RealCall<EmptyDataResponse>


    @GET("v2/comments/can_comment")
    fun canComment(): RealCall<CanCommentResponse>


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL. Relative paths such as can_comment keep that segment.
     */
    @GET("/v2/app/common_config/common_auth")
    fun commentAuth(): RealCall<CommentAuthResponse>


    /*
  *视频回执
  */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/graph/posts/videoplay")
    fun countVideoPlay(@Query("videoLink") videoLink: String,
                       @Query("saveHistory") saveHistory: Boolean,
                       @Query("postId") postId: Long):RealCall<EmptyResponse>

    /*
        * 发表话题回复接口
        */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/graph/comments/{commentId}/reply/v2")
    fun sendPostReplyComment(@Path("commentId") commentId: Long, @Body data: RequestBody):RealCall<SendReplyCommentResponse>

    /**
     * The JSON header is declared here, so callers must fill data with JSON. The postId value
     * becomes part of the path.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/graph/posts/{postId}/comments")
    fun sendPostReply(@Path("postId") postId: Long, @Body data: RequestBody):RealCall<SendPostReplyResponse>

    /**
     * 获取点赞分享配置信息
     */
    @GET("v1/graph/config")
    fun getSocialConfig():RealCall<SocialConfigResponse>
}
