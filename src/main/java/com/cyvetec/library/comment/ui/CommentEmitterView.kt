package com.cyvetec.library.comment.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cyvetec.comic.business.emitter.EditCommentView
import com.cyvetec.comic.library.model.kkcomment.edit.EditStyleInfo
import com.cyvetec.comic.library.model.kkcomment.edit.IEditComment
import com.cyvetec.comic.library.model.kkcomment.edit.InputData
import com.cyvetec.comic.library.model.kkcomment.edit.StyleProcessor
import com.cyvetec.library.businessbase.mvp.BaseMvpFrameLayout
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.comment.CommentEmitterParam
import com.cyvetec.library.comment.EmitterLauncherListener
import com.cyvetec.library.comment.ICommentEmitter
import com.cyvetec.library.comment.SendDanmakuEvent
import com.cyvetec.library.comment.data.EmitterInputData
import com.cyvetec.library.comment.presenter.CommentEmitterPresenterImp
import com.cyvetec.library.ui.view.socialview.SocialEditText
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The comment editor: the attached media on top, the edit line in the middle and the media, meme
 * and bubble panels below. Input data and uploads live in [mPresenter].
 */
class CommentEmitterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseMvpFrameLayout<BasePresent>(context, attrs), ICommentEmitterView {

    /**
     * These ids must match the style ids passed to bindStyleProcessor.
     */
    companion object {
        const val STYLE_DANMU = 1
        const val STYLE_COMMENT = 2
        private const val GUIDE_ANIMATION = "anim/comment_edit_guide.json"

        /**
         * Held statically, so one listener is shared by every editor in the process. The last one
         * set stays until null is passed.
         */
        private var launcherListener: EmitterLauncherListener? = null
        private var sendEventListener: SendDanmakuEvent? = null

        /** Set by the launcher; the editor screen reports confirm and cancel to it. */
        @JvmStatic
        fun setLauncherListener(listener: EmitterLauncherListener?) {
            launcherListener = listener
        }

        @JvmStatic
        fun getConfirmEventListener(): EmitterLauncherListener? = launcherListener

        @JvmStatic
        fun setSendEventListener(listener: SendDanmakuEvent?) {
            sendEventListener = listener
        }

        @JvmStatic
        fun getSendEventListener(): SendDanmakuEvent? = sendEventListener
    }

    /** What the host hears about the danmu bubble board shown below the edit line. */
    interface IEmitterViewEventListener {
        fun onBubbleStateChanged(state: Boolean)

        fun createBubbleBoard(): View?
    }

    @BindP
    lateinit var mPresenter: CommentEmitterPresenterImp

    lateinit var editCommentView: EditCommentView

    /**
     * Property initializers run in declaration order before the init block, so the top and bottom
     * views and both style infos already exist there.
     */
    val commentEmitterTopView = CommentEmitterTopView(context)
    val commentEmitterBottomView = CommentEmitterBottomView(context)

    /** Request code of the mention user list opened from this editor. */
    val ATE_REQUEST_CODE = 1001

    /** Raised while the user list chosen for mentions is open; cleared by [scheduleResetRichData]. */
    var isHandleRichData = false

    private var emitterParam: CommentEmitterParam? = null
    private var iCommentEmitter: ICommentEmitter? = null
    private var emitterViewEventListener: IEmitterViewEventListener? = null

    /** Style 1 sends a danmu, style 2 a comment; the reader's processors are bound to these ids. */
    private val danmuStyle = EditStyleInfo().setId(STYLE_DANMU)
    private val commentStyle = EditStyleInfo().setId(STYLE_COMMENT)

    init {
        editCommentView = EditCommentView(context, null)
        // Only the comment style is registered with the edit line here.
        editCommentView.addStyleInfo(commentStyle)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(commentEmitterTopView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        content.addView(editCommentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        content.addView(commentEmitterBottomView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // mPresenter must already be bound by the base class constructor. Reading this lateinit
        // unset throws UninitializedPropertyAccessException.
        commentEmitterTopView.bindPresenter(mPresenter)
    }

    val emitterData: EmitterInputData
        get() = mPresenter.data

    val editText: SocialEditText
        get() = editCommentView.editView

    /**
     * A null text reads as "".
     */
    val editConentText: String
        get() = editText.text?.toString() ?: ""

    val currStyleInfo: EditStyleInfo?
        get() = editCommentView.currStyleInfo

    /** A meme, audio or bubble panel is open below the edit line. */
    val isDiyKeyboardShown: Boolean
        get() = commentEmitterBottomView.isAnyPanelVisible()

    fun applyEmitterParam(param: CommentEmitterParam) {
        emitterParam = param
        // The scene type of the param becomes the presenter's media type.
        mPresenter.setMiediaType(param.sceneType)
        editText.hint = param.commentHint
    }

    fun setiCommentEmitter(emitter: ICommentEmitter?) {
        iCommentEmitter = emitter
        // The top view is given the same emitter.
        commentEmitterTopView.iCommentEmitter = emitter
    }

    /**
     * The edit line's send goes through [mPresenter]: it takes the text, uploads the attached media, then hands its
     * [EmitterInputData] on to [processor].
     */
    fun bindStyleProcessor(styleId: Int, processor: StyleProcessor) {
        editCommentView.putStyleProcessor(styleId, object : StyleProcessor {
            override fun process(data: InputData?, extra: Any?, callback: StyleProcessor.SendCallback?) {
                // extra and the send callback are not used. The wrapped processor gets the
                // presenter's data after the upload, not this InputData.
                mPresenter.send(currStyleInfo, data?.content, false, processor)
            }

            override fun handleKeyEvent(editComment: IEditComment?, keyCode: Int): Boolean = processor.handleKeyEvent(editComment, keyCode)

            override fun onStateChanged(keepInput: Boolean, extra: Any?) = processor.onStateChanged(keepInput, extra)
        })
    }

    /** Applies the current style again, which resets the edit line to it after a send. */
    fun reapplyCurrentStyle() {
        currStyleInfo?.let { editCommentView.setStyle(it) }
    }

    fun setEmitterViewEventListener(listener: IEmitterViewEventListener?) {
        emitterViewEventListener = listener
    }

    /** Switches the edit line to the style [styleId]: [STYLE_DANMU] or [STYLE_COMMENT]. */
    fun setStyle(styleId: Int) {
        // Any id other than STYLE_DANMU selects the comment style.
        editCommentView.setStyle(if (styleId == STYLE_DANMU) danmuStyle else commentStyle)
    }

    /** Leaves the style [styleId] for the other one when it is the current style. */
    fun showStyleByType(styleId: Int) {
        // This only acts when styleId is the current style. For example, with danmu current,
        // showStyleByType(1) switches to comment, and showStyleByType(2) changes nothing.
        if (currStyleInfo?.id == styleId) {
            setStyle(if (styleId == STYLE_DANMU) STYLE_COMMENT else STYLE_DANMU)
        }
    }

    fun setHintDanMu(hint: String?) {
        danmuStyle.setHint(hint)
    }

    fun setHintComment(hint: String?) {
        commentStyle.setHint(hint)
    }

    fun setKeyboardShown(shown: Boolean) {
        // Shows the keyboard without delay.
        if (shown) showSoftKeyboard(false) else hideSoftKeyboard()
    }

    /** Closes the panels below the edit line and collapses the editor, keeping the typed text. */
    fun clearFocusAndHide() {
        commentEmitterBottomView.hideAudioContainer()
        commentEmitterBottomView.hideMemeView()
        resetRightIcon()
        editText.clearFocus()
        editCommentView.dismissInput()
    }

    /** Opens the danmu bubble board the host builds, in place of the keyboard. */
    fun showBottomPanel() {
        // With no listener, or a null board, nothing changes and the keyboard stays up.
        val board = emitterViewEventListener?.createBubbleBoard() ?: return
        // A board that already has any parent is not added again, so the listener may return the
        // same board on every call.
        if (board.parent == null) {
            showBubbleBoard(board)
        }
        hideSoftKeyboard()
        commentEmitterBottomView.showBubbleBoard()
        editCommentView.rightIcon.isSelected = true
        emitterViewEventListener?.onBubbleStateChanged(true)
    }

    /** Closes the bubble board and gives the right icon back its unselected state. */
    fun resetRightIcon() {
        // Also reached from clearFocusAndHide, so the listener hears false even when the board was
        // never open.
        commentEmitterBottomView.mBubbleBoardView?.visibility = View.GONE
        editCommentView.rightIcon.isSelected = false
        emitterViewEventListener?.onBubbleStateChanged(false)
    }

    /** Puts the edit line in input state with the keyboard up, as for writing a danmu. */
    fun prepareEditView() {
        editCommentView.requestEditFocus(true)
    }

    fun playGuideAnimation() {
        editCommentView.playGuideAnimation(GUIDE_ANIMATION)
    }

    fun setStateChangedListener(listener: EditCommentView.StateChangedListener) {
        editCommentView.addStateListener(listener)
    }

    fun showBubbleBoard(board: View) {
        commentEmitterBottomView.addBubbleBoardView(board)
    }

    fun showSoftKeyboard(isDelay: Boolean) {
        KKSoftKeyboardHelper.showSoftKeyboard(editText, isDelay)
    }

    fun hideSoftKeyboard() {
        KKSoftKeyboardHelper.hideSoftKeyboard(editText)
    }

    fun isEditingMode(): Boolean = editCommentView.isInputMode

    fun scheduleResetRichData() {
        // The reset is posted, so code that runs before the queued message still sees true.
        post { isHandleRichData = false }
    }

    fun clearInput() {
        editText.setText("")
        mPresenter.reset()
        commentEmitterTopView.clearAll()
    }

    /** Inserts the picked media one by one on the main thread, each through the top view. */
    fun insertMediaAsync(mediaList: List<LocalMedia>) {
        // MediaInsertSubscribe runs on the io scheduler, and each item is delivered on the main
        // thread. An error is only printed, and media emitted before it stay inserted.
        Observable.create(MediaInsertSubscribe(mediaList))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onMediaInserted(it) }, { it.printStackTrace() })
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode and data are ignored, so any result for this code, including a cancel, brings
        // the keyboard back with a delay.
        if (requestCode == ATE_REQUEST_CODE) {
            showSoftKeyboard(true)
        }
    }

    override fun onAudioDurationChanged(duration: Long) {
        // Before applyEmitterParam is called, the duration is dropped.
        emitterParam?.duration = duration
    }

    override fun onMediaInserted(media: LocalMedia?) {
        // A null media is ignored.
        commentEmitterTopView.addMedia(media ?: return)
    }

    override fun onEditStart() {
        // Typing stays disabled until onEditEnd. Without that call the edit line stays disabled.
        editText.isEnabled = false
    }

    override fun onEditEnd() {
        editText.isEnabled = true
    }

    override fun onReset() {
        commentEmitterBottomView.reset()
    }
}
