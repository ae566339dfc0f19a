/*
 * Sends like and unlike requests for comics and comments, reports the result to the callback it is
 * given and broadcasts the new state through events. Each of the short overloads fills in defaults
 * and ends in the seven-argument likeAction. The View-based likeComment uses a separate signed
 * request and posts its own event. A failed like is retried exactly once, while a failed unlike is
 * never retried and goes straight to error handling. All responses are delivered through
 * UiCallBack bound to the view's uiContext.
 */
package com.cyvetec.comic.ui.present

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.LocalLikeEvent
import com.cyvetec.comic.rest.model.API.AppLikeResponse
import com.cyvetec.comic.rest.model.API.ComicCommentLikeDislikeResponse
import com.cyvetec.community.eventbus.ComicCommentFavStateEvent
import com.cyvetec.community.eventbus.LikeActionEvent
import com.cyvetec.community.eventbus.source.CommentSource
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.modularization.provider.IKKBizComicService
import com.cyvetec.net.BizAPIRestClient
import org.greenrobot.eventbus.EventBus

class LikeActionPresenter : BasePresent() {
    /**
     * Passes an empty error handler, so a failure only shows the toast.
     */
    fun likeComic(cancel: Boolean, targetId: Long, context: Context?, handle: ((AppLikeResponse) -> Unit)) {
        likeComic(cancel, targetId, context, handle, {})
    }

    fun likeComic(cancel: Boolean, targetId: Long, context: Context?, handle: ((AppLikeResponse) -> Unit), handleError: (() -> Unit)) {
        likeAction(cancel, targetId, "comic", context, handle, handleError)
    }

    fun likeComment(cancel: Boolean, targetId: Long, context: Context?, handle: ((AppLikeResponse) -> Unit)) {
        likeComment(cancel, targetId, context, handle, {})
    }

    fun likeComment(cancel: Boolean, targetId: Long, context: Context?, handle: ((AppLikeResponse) -> Unit), handleError: (() -> Unit)) {
        likeAction(cancel, targetId, "comment", context, handle, handleError)
    }

    fun likeAction(cancel: Boolean, targetId: Long, type: String, context: Context?, handle: ((AppLikeResponse) -> Unit)) {
        likeAction(cancel, targetId, type, context, handle, {})
    }

    /**
     * isRetry is false for the caller's request and true only for the single automatic retry made
     * from onFailure.
     */
    fun likeComment(clickView: View, cancel: Boolean, targetId: Long, context: Context?, handle: ((ComicCommentLikeDislikeResponse) -> Unit), isRetry: Boolean = false) {
        // A negative id or a missing context drops the request without any callback.
        if (targetId < 0 || context == null)
            return
        // Blocks repeat taps while the request is in flight. Both outcomes make the view clickable
        // again.
        clickView.isClickable = false
        // The action field is 1 for cancelling a like and 0 for adding one.
        val map = commentLikeDislikeMap("comment", targetId, if (cancel) 1 else 0)
        // The Base64 info comes from the same service lookup, and is null when no service is
        // found.
        val call = BizAPIRestClient.commentLikeAndDislike(map, ARouter.getInstance().navigation(IKKBizComicService::class.java)?.getBase64Info())
        call.enqueueWith(object : UiCallBack<ComicCommentLikeDislikeResponse> {
            override fun onSuccessful(response: ComicCommentLikeDislikeResponse) {
                clickView.isClickable = true
                handle(response)
                // Broadcasts the server's favState and likeCount so that other views of this
                // comment can update.
                EventBus.getDefault().post(ComicCommentFavStateEvent(CommentSource.LIKE, targetId, response.favState, response.likeCount))
            }

            override fun onFailure(exception: NetException) {
                clickView.isClickable = true
                // 首次点赞失败时重试一次
                if (!isRetry && !cancel) {
                    // The retry disables the view again. After a second failure, isRetry is true
                    // and the toast path runs.
                    likeComment(clickView, cancel, targetId, context, handle, true)
                    return
                }
                if (cancel) {
                    UIUtil.showToastWithDefaultDuration(context, UIUtil.getStringById(R.string.unlike_failed))
                } else {
                    UIUtil.showToastWithDefaultDuration(context, UIUtil.getStringById(R.string.like_failed))
                }
            }
        }, mvpView?.uiContext)
    }

    /**
     * Entry point for callers, always starting as a first attempt.
     */
    fun likeAction(cancel: Boolean, targetId: Long, type: String, context: Context?, handle: ((AppLikeResponse) -> Unit), handleError: (() -> Unit)) {
        likeAction(false, cancel, targetId, type, context, handle, handleError)
    }

    fun likeAction(isRetry: Boolean, cancel: Boolean, targetId: Long, type: String, context: Context?, handle: ((AppLikeResponse) -> Unit), handleError: (() -> Unit)) {
        if (context == null)
            return

        // The local event goes out once for each user action on a comic, before the network call,
        // so the retry does not send it a second time.
        if (!isRetry && type == "comic") {
            observerLocalLikeEvent(targetId, cancel)
        }

        // An unlike is sent as deleteLike and a like as addLike, both with the same type and id.
        val call = if (cancel) {
            BizAPIRestClient.deleteLike(type, targetId)
        } else {
            BizAPIRestClient.addLike(type, targetId)
        }
        call.enqueueWith(object : UiCallBack<AppLikeResponse> {
            override fun onSuccessful(response: AppLikeResponse) {
                handle(response)
                // Broadcasts the server's state after the caller's handler has run.
                observerEvent(response, targetId, type)
            }

            override fun onFailure(exception: NetException) {
                // 首次点赞失败时重试一次
                if (!isRetry && !cancel) {
                    // On success the retry calls handle once. On failure it calls handleError
                    // once.
                    likeAction(true, cancel, targetId, type, context, handle, handleError)
                    return
                }
                // handleError runs only on the final failure: at once for an unlike, or after the
                // retry for a like.
                handleError()
                if (cancel) {
                    UIUtil.showToastWithDefaultDuration(context, UIUtil.getStringById(R.string.unlike_failed))
                } else {
                    UIUtil.showToastWithDefaultDuration(context, UIUtil.getStringById(R.string.like_failed))
                }
            }
        }, mvpView?.uiContext)
    }

    private fun observerLocalLikeEvent(targetId: Long, cancel: Boolean) {
        // The event carries the expected liked state, which is the opposite of cancel.
        LocalLikeEvent.create(targetId, !cancel).unregister()
    }

    /**
     * 通知其他观察了赞状态变化的地方
     */
    private fun observerEvent(response: AppLikeResponse, targetId: Long, type: String) {
        // Carries the server's liked flag and like count as the index, with the type as the
        // source.
        LikeActionEvent.create().setLiked(response.isLike).setIndex(response.likeCounts).setTargetId(targetId).setSource(type).unregister()
    }

    /**
     * Hands the three pairs to the comic service for signing. When navigation finds no service,
     * the result is an empty map.
     */
    private fun commentLikeDislikeMap(target_type: String, target_id: Long, action: Int): Map<String, String> {
        val service = ARouter.getInstance().navigation(IKKBizComicService::class.java)
        return service?.requestSignParameters("target_type",
                target_type,
                "target_id",
                target_id.toString(),
                "action",
                action.toString()) ?: emptyMap()
    }
}
