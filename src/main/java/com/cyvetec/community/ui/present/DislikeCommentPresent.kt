/*
 * Sends dislike or undo-dislike requests for comments and broadcasts the result on EventBus. One
 * overload works on a PostComment, updating it in place and posting PostCommentFavStateEvent. The
 * other takes a raw id and fav state, builds its parameters through IKKBizSocialService, and posts
 * ComicCommentFavStateEvent with the server's fav state and like count. Both act as toggles: a
 * favState of -1 sends REMOVE_DISLIKE_COMMENT, anything else sends DISLIKE_COMMENT. The clicked
 * view is made clickable again on success and on failure.
 */
package com.cyvetec.community.ui.present

import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.ComicCommentLikeDislikeResponse
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.community.bean.local.PostComment
import com.cyvetec.community.bean.remote.PostCommentLikeDislikeResponse
import com.cyvetec.community.eventbus.ComicCommentFavStateEvent
import com.cyvetec.community.eventbus.PostCommentFavStateEvent
import com.cyvetec.community.eventbus.source.CommentSource
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import org.greenrobot.eventbus.EventBus

class DislikeCommentPresent : BasePresent() {

    companion object {
        /**
         * These action codes are sent as the request's action value.
         */
        const val DISLIKE_COMMENT = 2
        const val REMOVE_DISLIKE_COMMENT = 3
    }

    @BindV
    var dislikeCommentPresentListener: DislikeCommentPresentListener? = null
        private set

    fun onDislikeComment(clickView: View, comment: PostComment) {
        // Negative ids return without any request and leave the view untouched.
        if (comment.id < 0) {
            return
        }
        // Blocks repeat taps while the request is in flight.
        clickView.isClickable = false
        // 已踩过则取消踩
        val action = if (comment.favState == -1) REMOVE_DISLIKE_COMMENT else DISLIKE_COMMENT
        SocialBizAPIRestClient.likeOrDislikeComment(comment.commentId, action)
            .enqueue(object : UiCallBack<PostCommentLikeDislikeResponse> {
                override fun onSuccessful(response: PostCommentLikeDislikeResponse) {
                    clickView.isClickable = true
                    comment.apply {
                        // A liked comment loses one like before its state is replaced; for
                        // example, 10 likes become 9, and isLiked then follows whether the new
                        // favState is 1.
                        if (isLiked) {
                            setLikes_count(likeCount - 1)
                        }
                        favState = response.favState
                        setIs_liked(this.favState == 1)
                    }
                    EventBus.getDefault()
                        .post(PostCommentFavStateEvent(CommentSource.DISLIKE, comment))
                }

                override fun onFailure(e: NetException) {
                    clickView.isClickable = true
                }
            })
    }

    /**
     * This overload never disables the view itself; its callbacks only set it clickable.
     */
    fun onDislikeComment(clickView: View, commentId: Long, favState: Int) {
        if (commentId < 0) {
            return
        }
        val action = if (favState == -1) REMOVE_DISLIKE_COMMENT else DISLIKE_COMMENT
        val params = commentLikeDislikeMap("comment", commentId, action)
        // Null when the social service cannot be resolved.
        val currentPostId = ARouter.getInstance().navigation(IKKBizSocialService::class.java)?.getCurrentPostId()
        SocialBizAPIRestClient.commentLikeAndDislike(params, currentPostId)
            .enqueue(object : UiCallBack<ComicCommentLikeDislikeResponse> {
                override fun onSuccessful(response: ComicCommentLikeDislikeResponse) {
                    clickView.isClickable = true
                    EventBus.getDefault().post(
                        ComicCommentFavStateEvent(
                            CommentSource.DISLIKE,
                            commentId,
                            response.favState,
                            response.likeCount
                        )
                    )
                }

                override fun onFailure(e: NetException) {
                    clickView.isClickable = true
                }
            })
    }

    private fun commentLikeDislikeMap(targetType: String, targetId: Long, action: Int): Map<String, String> {
        val sendDiamondSource = ARouter.getInstance().navigation(IKKBizSocialService::class.java)?.buildParams(
            "target_type", targetType,
            "target_id", targetId.toString(),
            "action", action.toString()
        )
        // Falls back to an empty map when the service is missing or builds nothing.
        return sendDiamondSource ?: mapOf()
    }

    interface DislikeCommentPresentListener
}
