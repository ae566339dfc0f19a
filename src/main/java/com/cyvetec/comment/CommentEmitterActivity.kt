/*
 * Hosts the comment input screen: it reads a CommentEmitterParam from the launching Intent, sets
 * up a CommentEmitterView with a danmu bubble keyboard, and hands every close back to the caller
 * as a RESULT_OK Intent carrying the text, the param and the mention users. Sending is split by
 * style id: style 2 goes through CommentEmitterActivityPresenter, whose success and failure
 * callbacks do the tracking, post EventBus success events and clear the input. Style 1 passes the
 * text to a send listener or to EventBus instead. For Post comments a draft is restored on create
 * through SaveOrRestorePostReplyDataPresent, which calls back into the on*Restored methods. On
 * destroy the draft is saved or cleared depending on its needSave flag.
 */
package com.cyvetec.comment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.CheckUserCoreResultEvent
import com.cyvetec.comic.event.ExchangeSignInDanmuBubbleEvent
import com.cyvetec.comic.event.SignInDanmuBubbleClkEvent
import com.cyvetec.comic.library.model.kkcomment.edit.IEditComment
import com.cyvetec.comic.library.model.kkcomment.edit.InputData
import com.cyvetec.comic.library.model.kkcomment.edit.StyleProcessor
import com.cyvetec.community.bean.local.PostComment
import com.cyvetec.community.bean.local.PostCommentFloor
import com.cyvetec.community.consume.postdetail.model.PostReplyType
import com.cyvetec.community.eventbus.AddPostReplySuccessEvent
import com.cyvetec.community.eventbus.AddReplyCommentSuccessEvent
import com.cyvetec.community.eventbus.PostDanmuSendEvent
import com.cyvetec.community.track.ReplyToPostReplyManager
import com.cyvetec.community.ugc.post.model.RichDataModel
import com.cyvetec.community.ui.present.PostReplySaTrackPresent
import com.cyvetec.community.ui.present.SaveOrRestorePostReplyDataPresent
import com.cyvetec.community.ui.present.ShortVideoSaTrackPresent
import com.cyvetec.community.utils.SocialViewUtil
import com.cyvetec.danmu.bubble.DanmuBubbleExchangeController
import com.cyvetec.danmu.bubble.DanmuBubbleKeyboard
import com.cyvetec.danmu.util.DanmuTracker
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.comment.CommentEmitterParam
import com.cyvetec.library.comment.EmitterConfig
import com.cyvetec.library.comment.BaseICommmentEmitter
import com.cyvetec.library.comment.R
import com.cyvetec.library.comment.ui.CommentEmitterView
import com.cyvetec.library.meme.MemeHelper
import com.cyvetec.library.meme.model.MemeData
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.modularization.utils.KKBizManager
import com.cyvetec.pay.comic.event.MemberPopupEvent
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper
import com.luck.picture.lib.entity.LocalMedia
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 评论发送Activity
 */
class CommentEmitterActivity : BaseMvpActivity<BasePresent>(), SaveOrRestorePostReplyDataPresent.SaveOrRestorePostReplyDataPresentListener {

    /**
     * Central view of the screen; its emitterData and editText are what every send, restore and
     * result path reads.
     */
    @BindView(R2.id.comment_emitter_view)
    lateinit var commentEmitterView: CommentEmitterView
    /**
     * Backdrop outside the input. Tapping it closes the screen through finishWithResult, so the
     * caller still gets RESULT_OK.
     */
    @BindView(R2.id.lock_layout)
    lateinit var mLockLayout: View
    /**
     * Does the actual network send for style 2; results come back through the listener set in
     * bindPresenterListener.
     */
    @BindP
    lateinit var mPresent: CommentEmitterActivityPresenter
    @BindP
    lateinit var postReplySaTrackPresent: PostReplySaTrackPresent
    @BindP
    lateinit var shortVideoSaTrackPresent: ShortVideoSaTrackPresent
    /**
     * Owns the draft. This activity is its listener, and its needSave flag decides in
     * handleDestroy whether the draft is saved or cleared.
     */
    @BindP
    lateinit var saveOrRestorePostReplyDataPresent: SaveOrRestorePostReplyDataPresent
    private val tag = "CommentEmitterActivity"
    /**
     * Filled from the Intent extra under EmitterConfig.paramKey, or a default instance when
     * absent, and returned unchanged in the result Intent.
     */
    lateinit var commentEmitterParam: CommentEmitterParam
    /**
     * Handles bubble exchange popups. onBackPressed asks it first, and the EventBus handlers below
     * forward to it.
     */
    private lateinit var danmuBubbleExchangeController: DanmuBubbleExchangeController
    lateinit var mDanmuBubbleKeyboard: DanmuBubbleKeyboard

    @BindView(R2.id.root_view)
    lateinit var rootView: ViewGroup
    /**
     * Used both to detect memes in restored text and to render them back into the EditText.
     */
    lateinit var memeHelper: MemeHelper
    private lateinit var trackParam: DanmuTracker.Param

    /**
     * Order matters here: views are bound before use, and the param is read before it is applied
     * to the view and presenter. Style processors and the presenter listener are bound before
     * restoreDraft, because restoring can call back into this activity. EventBus registration is
     * paired with unregister in handleDestroy.
     */
    override fun handleCreate(bundle: Bundle?) {
        super.handleCreate(bundle)
        setContentView(R.layout.activity_comment_emitter)
        ButterKnife.bind(this)
        EventBus.getDefault().register(this)
        memeHelper = MemeHelper(context()!!)

        mLockLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // When isClickAllowed returns true the tap is swallowed: no tracking and no close.
                if (TeenageAspect.isClickAllowed(view)) {
                    return
                }
                TrackAspect.onViewClickBefore(view)
                finishWithResult()
                TrackAspect.onViewClickAfter(view)
            }
        })

        mDanmuBubbleKeyboard = DanmuBubbleKeyboard(context()!!, null, 0)
        // Height 0 with weight 1 lets the bubble pager take the leftover height inside a vertical
        // LinearLayout.
        val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        param.weight = 1.0f
        mDanmuBubbleKeyboard.mViewPager.layoutParams = param
        commentEmitterView.showBubbleBoard(mDanmuBubbleKeyboard)

        commentEmitterParam = intent.getParcelableExtra(EmitterConfig.paramKey)
        if (commentEmitterParam == null) {
            commentEmitterParam = CommentEmitterParam()
        }
        // Only the post reply scene keeps the backdrop colour; all other scenes get a transparent
        // backdrop.
        if (!commentEmitterParam.isPostReply) {
            mLockLayout.setBackgroundColor(UIUtil.getColorById(R.color.color_transparent))
        }

        commentEmitterView.applyEmitterParam(commentEmitterParam)

        // The presenter gets the same param instance. The tracker param built below uses
        // "PostPage" for the SOCIAL scene and "ComicPage" for every other scene.
        mPresent.setEmitterParam(commentEmitterParam)

        // TrackParam
        trackParam = DanmuTracker.createParam(if (commentEmitterParam.sceneType == CommentEmitterParam.SceneType.SOCIAL.value) "PostPage" else "ComicPage")
                .setTargetId(commentEmitterParam.maxLength.toLong())
        // 弹幕兑换bubble逻辑
        danmuBubbleExchangeController = DanmuBubbleExchangeController(trackParam)

        // onCancel marks the view as handling rich data and opens the user list with the current
        // mentionCmUsers. The pick comes back through onActivityResult using ATE_REQUEST_CODE.
        commentEmitterView.setiCommentEmitter(object : BaseICommmentEmitter() {
            override fun onCancel() {
                commentEmitterView.isHandleRichData = true
                val ikkNavService = ARouter.getInstance().navigation(IKKNavService::class.java)
                ikkNavService?.openUserList(this@CommentEmitterActivity, commentEmitterView.emitterData.mentionCmUsers,
                        commentEmitterView.ATE_REQUEST_CODE)
            }

            override fun onSubmit(contentIsEmpty: Boolean, curEditStyle: Int) {
                super.onSubmit(contentIsEmpty, curEditStyle)
                // Closes only when content is non-empty, the bottom view is in smily state, the
                // top view is hidden, and no rich data handling is pending. Any one failing
                // condition keeps the screen open.
                if (!contentIsEmpty && commentEmitterView.commentEmitterBottomView.isSmilyState() && !commentEmitterView.commentEmitterTopView.isShowing() && !commentEmitterView.isHandleRichData)
                    finishWithResult()
            }

        })

        bindStyleProcessors()

        bindPresenterListener()

        // 恢复未发送的评论内容
        if (commentEmitterParam.commentType == PostReplyType.Post.type) {
            // Drafts are restored only for the Post comment type; other types start empty.
            saveOrRestorePostReplyDataPresent.restoreDraft()
        }

        commentEmitterView.showSoftKeyboard(false)
    }

    /**
     * Runs on every resume, not just the first, so the confirm listener may be notified several
     * times per screen.
     */
    override fun onResume() {
        super.onResume()
        CommentEmitterView.getConfirmEventListener()?.onConfirmed()
        commentEmitterView.scheduleResetRichData()
    }

    /**
     * onCancelled fires on every finish, including right after a successful send, because all
     * close paths end in finishWithResult and then here.
     */
    override fun finish() {
        super.finish()
        CommentEmitterView.getConfirmEventListener()?.onCancelled()
    }

    /**
     * Success callbacks set needSave to false, so a sent comment clears the draft. Any other exit
     * with needSave true first pushes the current edit text into the view presenter, then saves
     * the draft it builds.
     */
    override fun handleDestroy() {
        super.handleDestroy()
        EventBus.getDefault().unregister(this)
        if (saveOrRestorePostReplyDataPresent.getNeedSave()) {
            if (commentEmitterView.editText.text != null) {
                val content = commentEmitterView.editConentText
                commentEmitterView.mPresenter.upDateEditContent(content)
            }
            saveOrRestorePostReplyDataPresent.saveDraft(commentEmitterView.mPresenter.buildDraft())
        } else {
            saveOrRestorePostReplyDataPresent.clearDraft()
        }
    }

    /**
     * 处理与EmitterActivity相关的回调事件
     */
    @SuppressWarnings("CyclomaticComplexity")
    private fun bindPresenterListener() {
        // Read once here. The failure and success callbacks below take text, media and mention
        // counts for tracking from this object.
        val inputData = commentEmitterView.emitterData
        mPresent.setEmitterActivityPresentListener(object : CommentEmitterActivityPresenter.EmitterActivityPresentListener {
            // Clearing needSave before finishing makes handleDestroy clear the stored draft
            // instead of saving this text.
            override fun onSendSuccess() {
                dismissLoading()
                saveOrRestorePostReplyDataPresent.setNeedSave(false)
                commentEmitterView.clearInput()
                finishWithResult()
            }

            override fun onSendFailed(errorCode: Int) {
                // The tracker is chosen by commentType with success false and the server
                // errorCode. For a type outside these four, only the loading indicator is
                // dismissed.
                if (commentEmitterParam.commentType == PostReplyType.Post.type) {
                    postReplySaTrackPresent.trackAddPostReply(commentEmitterParam.targetContent
                            , commentEmitterParam.targetCommentId.toLong()
                            , commentEmitterParam.timestamp, false, errorCode, 0, inputData.mediaList
                            , inputData.secondaryMedia, inputData.primaryMedia, inputData.text
                            , commentEmitterParam.triggerPage, commentEmitterParam.emptyText, inputData.mentionUsers.size
                            , commentEmitterParam.duration, commentEmitterParam.mentionText)
                } else if (commentEmitterParam.commentType == PostReplyType.PostReply.type) {
                    ReplyToPostReplyManager.trackReply(commentEmitterParam.triggerPage,
                            commentEmitterParam.targetContent, 0L, commentEmitterParam.targetCommentId,
                            0, 0, false, errorCode, 0, commentEmitterParam.emptyText, inputData.mentionUsers.size)
                } else if (commentEmitterParam.commentType == PostReplyType.VideoPost.type) {
                    shortVideoSaTrackPresent.trackAddComment(context()!!, commentEmitterParam.targetContent, commentEmitterParam.targetCommentId,
                            KKBizManager.getUserId(), ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getNickName() ?: "",
                            inputData.text.length, false,false, errorCode, "0")
                } else if (commentEmitterParam.commentType == PostReplyType.VideoPostReply.type) {
                    shortVideoSaTrackPresent.trackAddComment(context()!!, commentEmitterParam.targetContent, "0",
                            KKBizManager.getUserId(), ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getNickName() ?: "",
                            inputData.text.length, true,false, errorCode, "0")
                }
                dismissLoading()
            }

            // Reply-to-reply success: posts AddReplyCommentSuccessEvent with the target comment id
            // and tracks with code 200. It then resets the submit id, disables draft saving,
            // clears input and closes with a toast.
            override fun onCommentReplied(replyId: Long, comment: PostComment?) {
                //发送成功
                EventBus.getDefault().post(AddReplyCommentSuccessEvent(comment, commentEmitterParam.targetCommentId))
                ReplyToPostReplyManager.trackReply(commentEmitterParam.triggerPage,
                        commentEmitterParam.targetContent, comment!!.post_id, commentEmitterParam.targetCommentId,
                        comment.replyUser?.id ?: 0, Utility.length(comment?.textContent), true, 200,
                        comment.id, commentEmitterParam.emptyText, inputData.mentionUsers.size)
                // 小视频接口埋点
                shortVideoSaTrackPresent.trackAddComment(context()!!, commentEmitterParam.targetContent, comment.post_id.toString(),
                        KKBizManager.getUserId(), ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getNickName() ?: "",
                        inputData.text.length, true,true, 200, replyId.toString())
                mPresent.cleanSubmitId()
                saveOrRestorePostReplyDataPresent.setNeedSave(false)
                commentEmitterView.clearInput()
                dismissLoading()
                UIUtil.showToast(context(), "回复成功～")
                finishWithResult()
            }

            // Post reply success: tracking uses replyId as the new reply id and code 200, and both
            // trackers run regardless of commentType.
            override fun onPostReplied(replyId: Long, postCommentFloor: PostCommentFloor?) {
                mPresent.cleanSubmitId()
                postReplySaTrackPresent.trackAddPostReply(commentEmitterParam.targetContent, commentEmitterParam.targetCommentId.toLong(),
                        commentEmitterParam.timestamp, true, 200, replyId, inputData.mediaList, inputData.secondaryMedia, inputData.primaryMedia,
                        inputData.text, commentEmitterParam.triggerPage, commentEmitterParam.emptyText, inputData.mentionUsers.size,
                        commentEmitterParam.duration, commentEmitterParam.mentionText)
                // 小视频接口埋点
                shortVideoSaTrackPresent.trackAddComment(context()!!, commentEmitterParam.targetContent, commentEmitterParam.targetCommentId,
                        KKBizManager.getUserId(), ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getNickName() ?: "",
                        inputData.text.length, false,true, 200, replyId.toString())
                EventBus.getDefault().post(AddPostReplySuccessEvent(postCommentFloor, commentEmitterParam.targetCommentId))
                dismissLoading()
                saveOrRestorePostReplyDataPresent.setNeedSave(false)
                // Post and PostReply types get the post reply toast; every other type gets the
                // generic send toast.
                if (commentEmitterParam.commentType == PostReplyType.Post.type
                        || commentEmitterParam.commentType == PostReplyType.PostReply.type) {
                    UIUtil.showToast(context(), "发布回帖成功～")
                } else {
                    UIUtil.showToast(context(), "发送成功～")
                }
                commentEmitterView.clearInput()
                finishWithResult()
            }
        })
    }

    /**
     * 绑定输入组件接发送事件
     */
    private fun bindStyleProcessors() {
        // Style id 2 delegates to the presenter together with the send callback; the outcome
        // surfaces through the listener bound in bindPresenterListener.
        commentEmitterView.bindStyleProcessor(2, object : StyleProcessor {
            override fun handleKeyEvent(comment: IEditComment?, curEditStyle: Int): Boolean {
                return false
            }

            override fun onStateChanged(contentIsEmpty: Boolean, curEditStyle: Any?) {}

            override fun process(data: InputData?, sendContent: Any?, callback: StyleProcessor.SendCallback) {
                mPresent.sendComment(commentEmitterParam.sceneType, commentEmitterView.emitterData, callback)
            }
        })
        // Style id 1 never invokes the callback and is handled entirely here.
        commentEmitterView.bindStyleProcessor(1, object : StyleProcessor {
            override fun handleKeyEvent(comment: IEditComment?, curEditStyle: Int): Boolean {
                return false
            }

            override fun onStateChanged(contentIsEmpty: Boolean, curEditStyle: Any?) {
            }

            override fun process(data: InputData?, sendContent: Any?, callback: StyleProcessor.SendCallback?) {
                val emitterData = commentEmitterParam
                val content = commentEmitterView.editConentText
                if (emitterData.sceneType == CommentEmitterParam.SceneType.SOCIAL.value) {
                    // While the param is in requesting state, the text goes to the static send
                    // listener. Otherwise it is broadcast as PostDanmuSendEvent with the param's
                    // inputLimit.
                    if (emitterData.isRequesting) {
                        CommentEmitterView.getSendEventListener()?.onSend(content)
                    } else {
                        EventBus.getDefault().post(PostDanmuSendEvent(emitterData.inputLimit, content))
                    }
                    // The text is cleared before finishWithResult reads the EditText, so the
                    // result Intent carries an empty string for this path.
                    commentEmitterView.editText.setText("")
                    finishWithResult()
                } else if (emitterData.sceneType == CommentEmitterParam.SceneType.COMIC.value) {
                }
            }
        })
    }

    /**
     * Swipe-to-close is disabled, so back and the backdrop tap are the only user ways out.
     */
    override fun isSwipeBackEnable(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Lets the view consume results such as the user list opened by onCancel with
        // ATE_REQUEST_CODE.
        commentEmitterView.handleActivityResult(requestCode, resultCode, result)
    }

    /**
     * Back is handled in layers: the tracking aspect may consume it, then an open bubble view is
     * dismissed. While the custom keyboard is shown, back does nothing here. Only when none apply
     * does the screen close with a result.
     */
    override fun onBackPressed() {
        if (TrackAspect.onBackPressedBefore()) return
        if (danmuBubbleExchangeController.dismissBubbleViews(this)) return
        if ((findViewById<CommentEmitterView>(R.id.comment_emitter_view))?.isDiyKeyboardShown == true) {
            return
        }
        finishWithResult()
    }

    /**
     * These handlers run on the main thread and only between registration in handleCreate and
     * unregistration in handleDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSignInDanmuBubbleClkEvent(event: SignInDanmuBubbleClkEvent) {
        danmuBubbleExchangeController.checkSignInDanmuBubbleState(event, rootView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCheckUserCoreResultEvent(event: CheckUserCoreResultEvent) {
        danmuBubbleExchangeController.onCheckUserCoreResult(event, rootView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMemberPopupEvent(event: MemberPopupEvent) {
        danmuBubbleExchangeController.handleMemberPopupEvent(this, event, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleExchangeSignInDanmuBubbleEvent(event: ExchangeSignInDanmuBubbleEvent) {
        danmuBubbleExchangeController.onExchangeSignInBubbleEvent(this, event)
    }

    /**
     * Every close path uses this method, so the caller always receives RESULT_OK. A cancel is told
     * apart only by content, which is empty when the EditText text is null.
     */
    private fun finishWithResult() {
        val curView: CommentEmitterView? = findViewById(R.id.comment_emitter_view)

        val content = if (curView?.editText?.text != null) {
            curView.editText.text.toString()
        } else ""

        val intent = Intent()
        intent.putExtra(EmitterConfig.textKey, content)
        intent.putExtra(EmitterConfig.paramKey, commentEmitterParam)
        // Mention users come from the view's emitterData; the list is null when the view is not
        // found.
        intent.putParcelableArrayListExtra(EmitterConfig.mentionUsersKey, curView?.emitterData?.mentionUsers as ArrayList<out Parcelable>?)

        setResult(Activity.RESULT_OK, intent)
        // The keyboard is hidden before finishing. The fade transition is applied right after
        // finish so it replaces the default exit animation.
        KKSoftKeyboardHelper.hideSoftKeyboard(curView!!.editText)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Empty restored text does nothing. For style 1, a draft with mentioned users is dropped.
     * Otherwise the whole text range is scanned for memes, and any picked meme sets the flag.
     * onPickFinished fills the field only when no meme was reported. Example: "hello" with no
     * memes triggers fillRichData, while text containing one meme restores nothing. Other styles
     * fill directly.
     */
    override fun onTextRestored(data: RichDataModel) {
        if (!TextUtils.isEmpty(data.text)) {
            if (commentEmitterView.currStyleInfo?.id == 1) {
                if (data.atUserList != null && !data.atUserList.isEmpty()) {
                    return
                }
                // 文本中不含表情时才填充
                var onPickCalled = false
                memeHelper.pickMemeData(data.text, 0, data.text.length, object : MemeHelper.OnPickMemeDataListener {
                    override fun onMemeDataPicked(memeData: MemeData, s: Int, e: Int) {
                        onPickCalled = true
                    }

                    override fun onPickFinished() {
                        if (!onPickCalled) {
                            fillRichData(data)
                        }
                    }
                })
            } else {
                fillRichData(data)
            }
        }
    }

    /**
     * Rebinds the restored mention users in blue style, renders memes into the EditText, and then
     * puts the cursor at the end of the resulting text.
     */
    fun fillRichData(data: RichDataModel) {
        SocialViewUtil.bindMentionUsers(commentEmitterView.emitterData.mentionAdapter, data.atUserList,
                SocialViewUtil.Style.mentionUserBlueStyle, null)
        memeHelper.fillMemeData(commentEmitterView.editText, data.text, 1)
        commentEmitterView.editText.setSelection(commentEmitterView.editConentText.length)
    }

    override fun onPicRestored(data: RichDataModel) {
        // Style 1 cannot hold media, so a restored picture is discarded and the input is closed.
        if (commentEmitterView.currStyleInfo?.id == 1) {
            commentEmitterView.editCommentView.closeInput()
            return
        }
        // The draft entry is converted to a single LocalMedia and inserted asynchronously, the
        // same path used for video.
        val list = ArrayList<LocalMedia>()
        list.add(data.toLocalMedia())
        commentEmitterView.insertMediaAsync(list)
    }

    override fun onAudioRestored(data: RichDataModel) {
        // Audio is likewise dropped for style 1. Otherwise it is shown in the top view from its
        // path, duration and size.
        if (commentEmitterView.currStyleInfo?.id == 1) {
            commentEmitterView.editCommentView.closeInput()
            return
        }
        commentEmitterView.commentEmitterTopView.showAudio(data.filePath, data.duration, data.fileSize)
    }

    override fun onVideoRestored(data: RichDataModel) {
        // Same rule as pictures: style 1 drops the video. Other styles insert it as a one-item
        // LocalMedia list.
        if (commentEmitterView.currStyleInfo?.id == 1) {
            commentEmitterView.editCommentView.closeInput()
            return
        }
        val list = ArrayList<LocalMedia>()
        list.add(data.toLocalMedia())
        commentEmitterView.insertMediaAsync(list)
    }
}
