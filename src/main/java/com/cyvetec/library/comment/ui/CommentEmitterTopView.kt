/*
 * Shows the attachment area above a comment input, with an image strip, a video strip and an audio
 * row. The init block inflates the layout, binds the views and sets up the strips. bindPresenter
 * must be called afterwards so that strip edits, audio changes and image picks reach a presenter.
 * Showing audio inserts an AUDIO entry into the presenter. Removing it, by the delete icon or by
 * clearAll, hides the row and removes that entry.
 */
package com.cyvetec.library.comment.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.community.audio.widget.HorizontalAudioView
import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.cyvetec.community.ui.view.HorizontalReplyImageView
import com.cyvetec.lib.audio.model.AudioModel
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.comment.ICommentEmitter
import com.cyvetec.library.comment.R
import com.cyvetec.library.comment.R2
import com.cyvetec.library.comment.presenter.ICommentEmitterPresenter
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.luck.picture.lib.entity.LocalMedia

/**
 * 评论等输入界面基础组件, 内置图片/视频/音频
 *
 */
class CommentEmitterTopView @JvmOverloads constructor(context: Context)
    : FrameLayout(context), View.OnClickListener {

    /**
     * Until bindPresenter assigns this, every mPresenter?. call in the class does nothing, so
     * media changes are shown but not recorded.
     */
    var mPresenter: ICommentEmitterPresenter? = null
    @BindView(R2.id.reply_image_container)
    lateinit var reply_image_container: HorizontalReplyImageView
    @BindView(R2.id.reply_video_container)
    lateinit var reply_video_container: HorizontalReplyImageView
    // 音频容器
    @BindView(R2.id.mAudioContainer)
    lateinit var mAudioContainer: RelativeLayout
    // 删除音频
    @BindView(R2.id.mRemoveAudioView)
    lateinit var mRemoveAudioView: ImageView
    // 音频播放view
    @BindView(R2.id.mReplyAudioLayout)
    lateinit var mReplyAudioLayout: HorizontalAudioView
    /**
     * Set from outside; when null, tapping the image strip's add button only asks the presenter to
     * pick an image.
     */
    var iCommentEmitter: ICommentEmitter? = null
    /**
     * Width in dp handed to the audio view; stays 0 only if setupViews is skipped.
     */
    private var contentWidth: Int = 0

    init {
        // Order matters: the layout must exist before ButterKnife binds, and the binding must
        // finish before setupViews touches the lateinit views, or access throws.
        inflate(context, R.layout.comment_emitter_top_view, this)
        ButterKnife.bind(this)
        setupViews()
    }

    fun bindPresenter(presenter: ICommentEmitterPresenter) {
        mPresenter = presenter
        // The callbacks read mPresenter each time they run, so a presenter assigned later is still
        // used.
        reply_image_container.setPresent(object : HorizontalReplyImageView.ImageReplyPresent {
            override fun insertData(type: PostContentType, media: LocalMedia) {
                this@CommentEmitterTopView.mPresenter?.insertData(type, media)
            }

            override fun removeData(type: PostContentType, position: Int) {
                this@CommentEmitterTopView.mPresenter?.removeData(type, position)
            }

        })
        reply_video_container.setPresent(object : HorizontalReplyImageView.ImageReplyPresent {
            override fun insertData(type: PostContentType, media: LocalMedia) {
                this@CommentEmitterTopView.mPresenter?.insertData(type, media)
            }

            override fun removeData(type: PostContentType, position: Int) {
                this@CommentEmitterTopView.mPresenter?.removeData(type, position)
            }
        })
    }

    fun addMedia(localMedia: LocalMedia) {
        // Only the image strip receives media here; the video strip is filled elsewhere.
        reply_image_container.addMedia(localMedia)
    }

    fun clearAll() {
        reply_image_container.clearImages()
        reply_video_container.clearImages()
        // This also asks the presenter to remove the AUDIO entry at position 0, even when no audio
        // was shown.
        hideAudio()
    }

    private fun setupViews() {
        // Screen width minus 32 dp of margin; if pxToDp yields 360, contentWidth becomes 328.
        contentWidth = UIUtil.pxToDp(ScreenUtils.getScreenWidth(context).toFloat()) - 32
        reply_image_container.setModeAndListener(0, object : HorizontalReplyImageView.OnAddImageOpListener {
            override fun onAddImageClick() {
                // The emitter's onComplete runs before the image picker is requested.
                iCommentEmitter?.onComplete()
                mPresenter?.selectImage()
            }

        })
        // The video strip gets mode 1 and no add listener, so it has no add-button action.
        reply_video_container.setModeAndListener(1, null)
        mRemoveAudioView?.setOnClickListener(this@CommentEmitterTopView)
    }

    fun showAudio(audioPath: String, duration: Long, audioSize: Long) {
        mAudioContainer.visibility = View.VISIBLE
        // The view gets WRAP_CONTENT as a long and contentWidth as its width; audioSize goes only
        // into the LocalMedia below.
        mReplyAudioLayout.bind(HorizontalAudioView.From.EditPostReply, ViewGroup.LayoutParams.WRAP_CONTENT.toLong(), contentWidth, AudioModel(audioPath, duration, 0L))
        val media = LocalMedia()
        // 音频类型
        media.mediaType = 3
        media.path = audioPath
        media.duration = duration
        media.size = audioSize
        // Each call inserts a new AUDIO entry.
        mPresenter?.insertData(PostContentType.AUDIO, media)
    }

    private fun hideAudio() {
        mAudioContainer.visibility = View.GONE
        // The audio entry is assumed to sit at position 0 of the AUDIO list.
        mPresenter?.removeData(PostContentType.AUDIO, 0)
    }

    override fun onClick(v: View?) {
        // When isClickAllowed returns true, the click is dropped before any tracking or handling.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        // Only the delete-audio icon registers this listener, so this is the single handled case.
        if (v == mRemoveAudioView) {
            hideAudio()
        }
        TrackAspect.onViewClickAfter(v)
    }

    fun isShowing(): Boolean {
        // Returns false for a VISIBLE view whose height is still 0, such as before layout.
        return visibility != View.INVISIBLE && visibility != View.GONE && height != 0
    }
}
