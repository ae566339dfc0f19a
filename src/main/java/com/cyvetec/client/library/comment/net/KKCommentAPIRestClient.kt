/*
 * Process-wide entry point for comment network calls. On first use it builds one CommentRestClient
 * and one CommentInterface proxy per host, then reuses them. Each method only forwards its
 * arguments and returns an unexecuted RealCall. Comment, floor, delete and permission calls go to
 * the server proxy, while the two post-reply calls go to the social proxy.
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
import com.cyvetec.library.net.call.RealCall
import okhttp3.RequestBody

object KKCommentAPIRestClient {

    /**
     * Kotlin lazy is synchronized by default, so concurrent first calls still create only one
     * client.
     */
    private val restClientDelegate: CommentRestClient by lazy {
        CommentRestClient()
    }

    /**
     * Reading this the first time also creates the client and triggers the server URL lookup.
     */
    private val serverInstDelegate: CommentInterface by lazy {
        restClient().createServerService(CommentInterface::class.java)
    }

    private val socialInstDelegate: CommentInterface by lazy {
        restClient().createSocialService(CommentInterface::class.java)
    }

    private fun restClient(): CommentRestClient {
        return restClientDelegate
    }

    private fun serverInst(): CommentInterface {
        return serverInstDelegate
    }

    private fun socialInst(): CommentInterface {
        return socialInstDelegate
    }

    //发送评论
    fun postComment(target_id: String,
                    target_type: String,
                    content_type: Int,
                    content: String,
                    sync_social_graph: Boolean): RealCall<PostComicCommentResponse> {
        // Swaps the first two arguments: postComment takes target_id first, but the interface
        // takes target type first. For example, postComment("id1", "type1", …) sends
        // target_type=type1 and target_id=id1.
        return serverInst().postComicComment(target_type, target_id, content_type, content, sync_social_graph)
    }

    fun getCommentDetailFloors(commentId: Long,
                               since: Long,
                               detail_limit: Int,
                               direction: Int): RealCall<ComicCommentDetailResponse> {
        return serverInst().getMediaCommentDetailFloorList(commentId, since, detail_limit, direction)
    }

    /**
     * 评论楼层探测
     */
    fun getCommentFloors(
        target_type: String,
        target_id: Long,
        order: String,
        offset: Long,
        floor_limit: Int,
        total: Boolean,
        source: Int
    ): RealCall<ComicCommentFloorsResponse> {


        // floor_limit is sent as the limit query.
        return serverInst().getMediaCommentFloorList(target_type, target_id, order, offset, floor_limit, total, source)
    }


    /**
     * 删除用户评论
     */
    fun deleteComment(commentId: String, sa_event: String): RealCall<EmptyDataResponse> {
        // The comment id is a String here, while the floor methods take Long ids.
        return serverInst().delComment(commentId, sa_event)
    }

    fun fetchCanComment(): RealCall<CanCommentResponse> {
        return serverInst().canComment()
    }

    fun fetchCommentAuth(): RealCall<CommentAuthResponse> {
        return serverInst().commentAuth()
    }

    /**
     * 发送话题回复
     */
    fun sendPostReply(postId: Long, data: RequestBody): RealCall<SendPostReplyResponse> {
        // Uses the social base URL, and the first such call creates that proxy.
        return socialInst().sendPostReply(postId,data)
    }

    /**
     * 发表话题回复的回复
     */
    fun sendPostReplyComment(commentId: Long, data: RequestBody): RealCall<SendReplyCommentResponse> {
        return socialInst().sendPostReplyComment(commentId,data)
    }

}
