/*
 * Sends a comment typed into the emitter screen, in one of two scenes chosen by scene type. The
 * comic scene uses or builds a LaunchCommentEdit, posts it with postComment and reports to both
 * the SendCallback and the listener. The social scene builds a SendPostReplyRequestBody and sends
 * it either as a post reply or as a reply to a comment. setEmitterParam and
 * setEmitterActivityPresentListener should run before sendComment, since both are read at send
 * time. Network results arrive on mvpView.uiContext.
 */
package com.cyvetec.comment

import android.text.TextUtils
import android.widget.Toast
import com.cyvetec.client.library.comment.net.KKCommentAPIRestClient
import com.cyvetec.comic.business.emitter.ComicCommentDispatcher
import com.cyvetec.comic.comment.PostCommentCallback
import com.cyvetec.comic.event.CommentTrackEvent
import com.cyvetec.comic.launch.LaunchCommentEdit
import com.cyvetec.comic.library.model.kkcomment.edit.StyleProcessor
import com.cyvetec.comic.net.NetJsonPartHelper
import com.cyvetec.comic.rest.model.API.APIConstant
import com.cyvetec.comic.rest.model.API.PostComicCommentResponse
import com.cyvetec.community.bean.local.PostComment
import com.cyvetec.community.bean.local.PostCommentFloor
import com.cyvetec.community.bean.local.PostContentItem
import com.cyvetec.community.bean.local.SendPostReplyRequestBody
import com.cyvetec.community.bean.remote.SendPostReplyResponse
import com.cyvetec.community.bean.remote.SendReplyCommentResponse
import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.cyvetec.community.consume.postdetail.model.PostReplyType
import com.cyvetec.community.eventbus.PostReplyDialogOnSelectMultimediaEvent
import com.cyvetec.community.ugc.post.listener.SocialCommentDispatcher
import com.cyvetec.community.ugc.post.model.RichDataModel
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.EncryptUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.comment.CommentEmitterParam
import com.cyvetec.library.comment.R
import com.cyvetec.library.comment.data.EmitterInputData
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.modularization.utils.KKBizManager
import org.greenrobot.eventbus.EventBus

class CommentEmitterActivityPresenter : BasePresent() {

    private var emitterActivityPresentListener: EmitterActivityPresentListener? = null
    private var commentEmitterParam: CommentEmitterParam? = null
    /**
     * Shared by every social send until cleanSubmitId empties it, so repeated sends of one reply
     * carry the same id.
     */
    private var submitId: String = ""
    fun cleanSubmitId() {
        submitId = ""
    }

    interface EmitterActivityPresentListener {
        fun onSendSuccess()
        fun onSendFailed(code: Int)
        fun onCommentReplied(commentId: Long, comment: PostComment?)
        fun onPostReplied(commentId: Long, floor: PostCommentFloor?)
    }

    fun setEmitterParam(emitterParam: CommentEmitterParam) {
        this.commentEmitterParam = emitterParam
    }

    fun getCommentEmitterParam() = this.commentEmitterParam

    fun setCommentEmitterParam(commentEmitterParam: CommentEmitterParam?) {
        this.commentEmitterParam = commentEmitterParam
    }

    fun setEmitterActivityPresentListener(emitterActivityPresentListener: EmitterActivityPresentListener) {
        this.emitterActivityPresentListener = emitterActivityPresentListener
    }

    /**
     * A scene type other than COMIC or SOCIAL sends nothing and calls no callback.
     */
    fun sendComment(sceneType: Int, emitterInputData: EmitterInputData, callback: StyleProcessor.SendCallback) {
        emitterInputData.allMedia
        sendCommentScene(sceneType, emitterInputData, commentEmitterParam?.editInfo, callback)
    }

    private fun sendCommentScene(sceneType: Int, emitterInputData: EmitterInputData, editInfo: LaunchCommentEdit?, callback: StyleProcessor.SendCallback) {
        if (sceneType == CommentEmitterParam.SceneType.COMIC.value) {
            val targetType: String
            val launchCommentEdit: LaunchCommentEdit
            // Edit info from the launcher is used as is; otherwise a default edit is built, and
            // targetCommentId must be set or the !! throws.
            if (editInfo != null) {
                targetType = editInfo.content
                launchCommentEdit = editInfo
            } else {
                targetType = APIConstant.CommentType.comic.name
                // targetCommentId is passed both as create's first argument and as parent id, and
                // the source string is null when the view has no context.
                launchCommentEdit = LaunchCommentEdit
                        .create(commentEmitterParam?.targetCommentId!!.toLong(), targetType)
                        .setPrivate(false)
                        .setParentId(commentEmitterParam?.targetCommentId!!.toLong())
                        .setSource(mvpView.ctx?.getString(R.string.TriggerPageDetail))
                        .setMaxLength(8)
            }
            sendCommentComic(launchCommentEdit, targetType, emitterInputData, callback)
        } else if (sceneType == CommentEmitterParam.SceneType.SOCIAL.value) {
            // Needs commentEmitterParam set. The event is posted right after the request is
            // queued, before any response arrives.
            sendCommentSocial(commentEmitterParam!!, emitterInputData)
            EventBus.getDefault().post(PostReplyDialogOnSelectMultimediaEvent())
        }
    }

    /**
     * Sends a post reply when commentType is Post or VideoPost and a reply to a comment for any
     * other type; the target id comes from targetCommentId.
     */
    fun sendCommentSocial(emitterParam: CommentEmitterParam, emitterInputData: EmitterInputData) {
        val mediaList = emitterInputData.allMedia
        // Text goes after the media as its own TEXT item, so two images plus text give three items
        // in that order.
        if (!TextUtils.isEmpty(emitterInputData.text)) {
            mediaList.add(RichDataModel().apply {
                type = PostContentType.TEXT.type
                text = emitterInputData.text
            })
        }
        // With no media and empty text, nothing is sent and the listener gets no call.
        if (Utility.getSize(mediaList) <= 0) return
        val uploadData = SendPostReplyRequestBody().apply {
            items = mutableListOf()
            mentions = mutableListOf()
            mediaList.forEach {
                // Every media entry must be non-null; parse turns each rich model into one request
                // item.
                items.add(it!!.parse())
            }
            mentions.addAll(emitterInputData.mentionUsers)
            // The id is the MD5 of the user id joined with the current time. It is made once and
            // reused until cleanSubmitId.
            this@CommentEmitterActivityPresenter.submitId = if (TextUtils.isEmpty(this@CommentEmitterActivityPresenter.submitId)) EncryptUtils.md5String("${KKBizManager.getUserId()}${System.currentTimeMillis()}") else this@CommentEmitterActivityPresenter.submitId
            creatSubmitId(this@CommentEmitterActivityPresenter.submitId)
        }

        LogUtil.logWithTag(uploadData.toJSON())
        if (emitterParam.commentType == PostReplyType.Post.type || emitterParam.commentType == PostReplyType.VideoPost.type) {
            // Only post replies are announced through SocialCommentDispatcher, and this happens
            // before the request completes.
            SocialCommentDispatcher.dispatch(Global.getContext(), emitterInputData.text)
            KKCommentAPIRestClient.sendPostReply(
                    emitterParam.targetCommentId!!.toLong(), NetJsonPartHelper.createJsonBody(uploadData.toJSON())).enqueueWith(object : UiCallBack<SendPostReplyResponse> {
                override fun onSuccessful(dataResponse: SendPostReplyResponse) {
                    handleResponse(dataResponse)
                }

                fun handleResponse(dataResponse: SendPostReplyResponse) {
                    if (emitterActivityPresentListener != null) {
                        // Without a root there is no content to inspect, so the listener is told
                        // at once, possibly with null info.
                        if (dataResponse.replyPostInfo == null || dataResponse.replyPostInfo?.root == null) {
                            emitterActivityPresentListener?.onPostReplied(dataResponse.commentId, dataResponse.replyPostInfo)
                            return
                        }
                        var videoList: ArrayList<PostContentItem>? = null
                        // Collects the video items that came back without a size, meaning width or
                        // height is 0; these are measured before the listener sees them.
                        dataResponse.replyPostInfo.root.contents?.takeIf {
                            it.size > 0
                        }?.forEach { postContentItem ->
                            if (postContentItem.type == PostContentType.VIDEO.type) {
                                if (postContentItem.height == 0 || postContentItem.width == 0) {
                                    if (videoList == null) {
                                        videoList = ArrayList()
                                    }
                                    videoList!!.add(postContentItem)
                                }
                            }
                        }
                        if (videoList != null) {
                            // Measuring runs on a background thread and writes each size into the
                            // same item objects. Only then is the listener called on the main
                            // thread, so it sees the filled-in sizes.
                            ThreadPoolUtils.runInBackground(Runnable {
                                videoList!!.forEach {
                                    val realVideoSize = UIUtil.getVideoSize(it.content, false)
                                    it.width = realVideoSize[0]
                                    it.height = realVideoSize[1]
                                }

                                Utility.postToMainThread(Runnable {
                                    emitterActivityPresentListener?.onPostReplied(dataResponse.commentId, dataResponse.replyPostInfo)
                                })
                            })
                        } else {
                            // When every video already had a size, the listener is called without
                            // any measuring.
                            emitterActivityPresentListener?.onPostReplied(dataResponse.commentId, dataResponse.replyPostInfo)
                        }
                    }
                }

                override fun onFailure(e: NetException) {
                    // Failure passes the network error code to the listener.
                    emitterActivityPresentListener?.onSendFailed(e.code)
                }

            }, mvpView.uiContext)
        } else {
            KKCommentAPIRestClient.sendPostReplyComment(
                    emitterParam.targetCommentId!!.toLong(), NetJsonPartHelper.createJsonBody(uploadData.toJSON())).enqueueWith(object : UiCallBack<SendReplyCommentResponse> {
                override fun onSuccessful(dataResponse: SendReplyCommentResponse) {
                    handleResponse(dataResponse)
                }

                fun handleResponse(dataResponse: SendReplyCommentResponse) {
                    if (emitterActivityPresentListener != null) {
                        // Unlike the post-reply path, a missing replyCommentInfo ends here without
                        // any listener call.
                        if (dataResponse.replyCommentInfo == null) {
                            return
                        }
                        var videoList: ArrayList<PostContentItem>? = null
                        dataResponse.replyCommentInfo.contents?.takeIf {
                            it.size > 0
                        }?.forEach { postContentItem ->
                            if (postContentItem.type == PostContentType.VIDEO.type) {
                                if (postContentItem.height == 0 || postContentItem.width == 0) {
                                    if (videoList == null) {
                                        videoList = ArrayList()
                                    }
                                    videoList!!.add(postContentItem)
                                }
                            }
                        }
                        if (videoList != null) {
                            ThreadPoolUtils.runInBackground(Runnable {
                                videoList!!.forEach {
                                    val realVideoSize = UIUtil.getVideoSize(it.content, false)
                                    it.width = realVideoSize[0]
                                    it.height = realVideoSize[1]
                                }

                                Utility.postToMainThread(Runnable {
                                    emitterActivityPresentListener?.onCommentReplied(dataResponse.commentId, dataResponse.replyCommentInfo)
                                })
                            })
                        } else {
                            emitterActivityPresentListener?.onCommentReplied(dataResponse.commentId, dataResponse.replyCommentInfo)
                        }
                    }

                }

                override fun onFailure(e: NetException) {
                    emitterActivityPresentListener?.onSendFailed(e.code)
                }
            }, mvpView.uiContext)
        }
    }


    /**
     * Posts a comic comment and reports to the SendCallback with 1 on success and 2 on failure. A
     * track event is sent before the request and again after success.
     */
    private fun sendCommentComic(launchCommentEdit: LaunchCommentEdit, targetType: String, emitterInputData: EmitterInputData, callback: StyleProcessor.SendCallback) {
        // Anonymous only for non-private edits: isPrivate false with anonymous input gives true,
        // while isPrivate true always gives false.
        val isAnonymous = !launchCommentEdit.isPrivate && emitterInputData.isAnonymous
        commentEmitterParam?.comicDetail
        val content = emitterInputData.text
        CommentTrackEvent.create(emitterInputData.text)
                .applyContentType(emitterInputData.mediaType, emitterInputData.primaryMedia, emitterInputData.mediaCount)
                .fillFromEdit(launchCommentEdit)
                .setAnonymous(emitterInputData.isAnonymous)
                .setHidden(true)
                .unregister()
        // The edit's comic id goes out as text, together with the target type, the input's media
        // type and its content JSON.
        KKCommentAPIRestClient.postComment(launchCommentEdit.comicId.toString(), targetType, emitterInputData.mediaType, emitterInputData.toContentJson(), isAnonymous).enqueue(object : PostCommentCallback() {
            override fun onSuccessful(dataResponse: PostComicCommentResponse) {
                handleResponse(dataResponse)
            }

            override fun getComicId(): Long
                = launchCommentEdit.comicId

            override fun needsRefresh(): Boolean {
                // isPrivate also picks the reply toast over the comment toast in handleResponse.
                return launchCommentEdit.isPrivate
            }

            override fun getCommentType(): Int {
                return launchCommentEdit.maxLength
            }

            override fun handleResponse(dataResponse: PostComicCommentResponse) {
                // The base class handles the response first; the listener, toast, callback,
                // broadcast and tracking follow only after it returns.
                super.handleResponse(dataResponse)

                emitterActivityPresentListener?.onSendSuccess()
                if (needsRefresh()) {
                    UIUtil.showToastResIdWithDuration(R.string.reply_sucess, Toast.LENGTH_SHORT)
                } else {
                    UIUtil.showToastResIdWithDuration(R.string.comment_sucess, Toast.LENGTH_SHORT)
                }
                callback?.onResult(1)
                //评论成功的广播
                ComicCommentDispatcher.dispatchComicComment(Global.getContext(), content, launchCommentEdit)
                // 埋点上报
                CommentTrackEvent.create(content)
                        .applyContentType(1, emitterInputData.primaryMedia, emitterInputData.mediaCount)
                        .fillFromEdit(launchCommentEdit)
                        .setAnonymous(emitterInputData.isAnonymous)
                        .setHidden(true)
                        .unregister()
            }

            override fun onFailure(e: NetException) {
                callback?.onResult(2)
                // The send callback hears 2 before the listener gets the error code.
                emitterActivityPresentListener?.onSendFailed(e.code)
            }
        })
    }
}
