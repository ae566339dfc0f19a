/*
 * Builds the bottom area of a comment editor: a row of media buttons (image, meme, audio, at, sync
 * toggle) above a container that hosts the audio recorder, a bubble board, a meme panel and a
 * recent-meme strip. Each show method hides the other panels, and each hide method clears its
 * button's selected state, so the button highlight follows whichever panel is open. Clicks pass
 * through onClick to an ICommonBottomSelect callback, which must be set before the first click.
 * The constructor inflates, binds and hides everything, so nothing shows until a show method runs.
 */
package com.cyvetec.library.comment.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.community.audio.widget.KKAudioRecorderView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.comment.R
import com.cyvetec.library.comment.R2
import com.cyvetec.library.meme.view.MemeListView
import com.cyvetec.library.meme.view.MemeRecentView
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class CommentEmitterBottomView(context: Context) : FrameLayout(context),
    View.OnClickListener {


    /**
     * Set through setSelectInterface; as a lateinit it throws if onClick or toggleSyncToSocial
     * runs before it is assigned.
     */
    lateinit var commonBottomSelectInterface: ICommonBottomSelect

    @BindView(R2.id.ll_mediaAddViewLayout)
    lateinit var ll_mediaAddViewLayout: LinearLayout

    @BindView(R2.id.iv_imageAddView)
    lateinit var iv_imageAddView: ImageView
    @BindView(R2.id.iv_memeAddView)
    lateinit var iv_memeAddView: ImageView
    @BindView(R2.id.iv_audioAddView)
    lateinit var iv_audioAddView: ImageView
    @BindView(R2.id.iv_at)
    lateinit var iv_at: ImageView
    @BindView(R2.id.switcher_sync_to_social)
    lateinit var switcher_sync_to_social: TextView

    @BindView(R2.id.memeRecentView)
    lateinit var memeRecentView: MemeRecentView

    @BindView(R2.id.memeView)
    lateinit var memeView: FrameLayout

    @BindView(R2.id.memeListView)
    lateinit var memeListView: MemeListView
    @BindView(R2.id.audio_container)
    lateinit var audio_container: FrameLayout
    @BindView(R2.id.audioRecoderView)
    lateinit var audioRecoderView: KKAudioRecorderView

    @BindView(R2.id.bubble_container)
    lateinit var bubble_container: FrameLayout

    @BindView(R2.id.bottom_container)
    lateinit var bottomContainer: FrameLayout

    /**
     * Full height of the media bar in pixels: the end value of the show animation and the start
     * value of the hide animation.
     */
    private val mediaBarHeight: Int = UIUtil.dpToPx(45f)
    /**
     * Only showMediaBar checks this; hideMediaBar and the panel methods ignore it.
     */
    var mEnableSelectBar = true

    /**
     * Holds the last view passed to addBubbleBoardView; isAnyPanelVisible and showBubbleBoard read
     * its visibility.
     */
    var mBubbleBoardView : View? = null

    init {
        View.inflate(context, R.layout.comment_emitter_bottom_view, this)
        // Binding must come before initView, which touches the bound views.
        ButterKnife.bind(this)
        // initView ends with hideBottomBar, so the bottom container starts GONE with every panel
        // hidden and every button unselected.
        initView()
    }

    fun setSelectInterface(commonBottomSelectInterface: ICommonBottomSelect) {
        this.commonBottomSelectInterface = commonBottomSelectInterface
    }

    fun hideBottomBar() {
        bottomContainer.visibility = View.GONE
        hideAudioContainer()
        hideBubbleContainer()
        hideMemeView()
    }

    fun showBottomBar() {
        bottomContainer.visibility = View.VISIBLE
    }

    fun getContaintViewHeight(): Int {
        return bottomContainer.height
    }

    fun hideMediaBar(animate: Boolean) {
        if (animate) {
            // Shrinks the bar from mediaBarHeight to 0 while fading from 0.8 to 0 over 250 ms, and
            // sets it GONE only when the stream ends.
            ViewAnimStream.create().interpolator(AccelerateDecelerateInterpolator()).duration(250).onStreamEnd { ll_mediaAddViewLayout.visibility = View.GONE }.target(ll_mediaAddViewLayout).height(*intArrayOf(mediaBarHeight, 0)).bindTo(ll_mediaAddViewLayout).alpha(*floatArrayOf(0.8f, 0.0f)).start()
        } else {
            // Height and alpha keep their current values here; showMediaBar restores both on its
            // non-animated path.
            ll_mediaAddViewLayout.visibility = View.GONE
        }
    }

    fun showMediaBar(animate: Boolean) {
        if (!mEnableSelectBar) return
        if (animate) {
            // The bar is made visible when the animation starts, then grows from 0 to
            // mediaBarHeight while fading in.
            ViewAnimStream.create().duration(250).interpolator(AccelerateDecelerateInterpolator()).target(ll_mediaAddViewLayout).onAnimationStart { _, _ -> ll_mediaAddViewLayout.visibility = View.VISIBLE }.height(*intArrayOf(0, mediaBarHeight)).bindTo(ll_mediaAddViewLayout).alpha(*floatArrayOf(0.0f, 1.0f)).start()
        } else {
            // Undoes the height 0 and alpha 0 that an animated hide leaves behind.
            ll_mediaAddViewLayout.layoutParams.height = mediaBarHeight
            ll_mediaAddViewLayout.alpha = 1.0f
            ll_mediaAddViewLayout.visibility = View.VISIBLE
        }
    }

    fun addBubbleBoardView(view: View) {
        mBubbleBoardView = view
        // addView gives the view default layout params if it has none, so the height can only be
        // changed after it. Earlier board views stay in bubble_container; only the reference is
        // replaced.
        bubble_container.addView(view)
        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun initView() {
        hideBubbleContainer()
        hideAudioContainer()
        hideMemeView()
        hideBottomBar()
        iv_imageAddView.setOnClickListener(this)
        iv_memeAddView.setOnClickListener(this)
        iv_audioAddView.setOnClickListener(this)
        iv_at.setOnClickListener(this)
        switcher_sync_to_social.setOnClickListener(this)
    }

    private fun toggleSyncToSocial() {
        if (!commonBottomSelectInterface.canSyncToSocial()) {
            if (!switcher_sync_to_social.isSelected) {
                // The number 3 is passed as the format argument of the string resource.
                UIUtil.showToast(UIUtil.getFormattedString(com.cyvetec.library.comment.R.string.comment_sync_to_post_text_min_limit, 3))
                // Turning sync on is refused while canSyncToSocial is false, but turning it off is
                // always allowed.
                return
            }
        }

        switcher_sync_to_social.isSelected = !switcher_sync_to_social.isSelected
        // The callback receives the state after the flip.
        commonBottomSelectInterface.onSyncToSocialChanged(switcher_sync_to_social.isSelected)
    }

    fun setAudioCallBack(resultCallback: KKAudioRecorderView.OnAudioRecordResult) {
        audioRecoderView.setResultCallback(resultCallback)
    }

    fun showAudioRecorder() {
        bottomContainer.visibility = View.VISIBLE
        audio_container.visibility = View.VISIBLE
        audioRecoderView.visibility = View.VISIBLE
        iv_audioAddView.isSelected = true
        hideBubbleContainer()
        hideMemeView()
        hideMemeRecentView()

        // Posted so that both heights are measured. If the audio container is shorter than half
        // the bottom container, it takes the full height; for example, with a 600 px container,
        // 250 < 300, so it becomes 600.
        audio_container.post {
            if (audio_container.height < getContaintViewHeight() / 2) {
                audio_container.layoutParams.height = getContaintViewHeight()
                audio_container.requestLayout()
            }
        }
    }

    fun showBubbleBoard() {
        bottomContainer.visibility = View.VISIBLE
        hideAudioContainer()
        hideMemeView()
        hideMemeRecentView()

        bubble_container.visibility = View.VISIBLE
        // The safe call leaves this a no-op until addBubbleBoardView has supplied a board.
        mBubbleBoardView?.visibility = View.VISIBLE
    }

    fun hideAudioContainer() {
        audio_container.visibility = View.GONE
        iv_audioAddView.isSelected = false
    }

    fun hideBubbleContainer() {
        bubble_container.visibility = View.GONE
    }

    fun hideMemeView() {
        memeView.visibility = View.GONE
        iv_memeAddView.isSelected = false
    }

    fun showMemeView() {
        bottomContainer.visibility = View.VISIBLE
        hideAudioContainer()
        hideBubbleContainer()
        hideMemeRecentView()
        memeView.visibility = View.VISIBLE
        memeView.post {
            // Same rule as the audio container: the panel is stretched to the bottom container's
            // height when it measures under half of it.
            if (memeView.height < getContaintViewHeight() / 2) {
                memeView.layoutParams.height = getContaintViewHeight()
                memeView.requestLayout()
            }
        }
        iv_memeAddView.isSelected = true
    }

    fun hideMemeRecentView() {
        memeRecentView.visibility = View.GONE
    }

    /**
     * Unlike the other show methods, this one does not make bottomContainer visible.
     */
    fun showMemeRecentView() {
        hideAudioContainer()
        hideBubbleContainer()
        hideMemeView()
        memeRecentView.visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        // The tracking calls bracket the dispatch. Only the audio button opens a panel here; the
        // other buttons leave panel changes to the callback.
        TrackAspect.onViewClickBefore(view)
        if (view == iv_imageAddView) {
            commonBottomSelectInterface.onImageAddClick()
        }
        if (view == iv_memeAddView) {
            commonBottomSelectInterface.onMemeAddClick()
        }
        if (view == iv_audioAddView) {
            showAudioRecorder()
            commonBottomSelectInterface.onAudioAddClick()
        }
        if (view == iv_at) {
            commonBottomSelectInterface.onAtClick()
        }
        if (view == switcher_sync_to_social) {
            toggleSyncToSocial()
        }
        TrackAspect.onViewClickAfter(view)
    }

    fun setSyncToSocialVisible(visible: Boolean) {
        switcher_sync_to_social.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMemeAddViewVisible(visible: Boolean) {
        iv_memeAddView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setImageAddViewVisible(visible: Boolean) {
        iv_imageAddView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAudioAddViewVisible(visible: Boolean) {
        iv_audioAddView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAtViewVisible(visible: Boolean) {
        iv_at.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isAllHidden(): Boolean {
        // && binds tighter than ||, so this is true when the bottom container is GONE or when
        // audio, bubble and meme are all GONE. The bubble board view and the recent strip are not
        // checked.
        return bottomContainer.visibility == View.GONE || (audio_container.visibility == View.GONE)
                && (bubble_container.visibility == View.GONE) && (memeView.visibility == View.GONE)
    }

    fun isAnyPanelVisible(): Boolean {
        // This also checks mBubbleBoardView, which isAllHidden does not, so the two are not exact
        // opposites.
        return bottomContainer.visibility == View.VISIBLE && (audio_container.visibility == View.VISIBLE
                || (bubble_container.visibility == View.VISIBLE)
                || (mBubbleBoardView?.visibility == View.VISIBLE) || (memeView.visibility == View.VISIBLE))
    }

    /** The meme panel is closed, so the meme button shows the smiley. */
    fun isSmilyState(): Boolean = memeView.visibility != View.VISIBLE

    fun reset() {

    }

    /**
     * Owner callbacks for the bottom bar; every method runs on the click path of onClick.
     */
    interface ICommonBottomSelect {

        //是否可以同步到关联的社区
        fun canSyncToSocial(): Boolean

        /**
         * Called only after the toggle succeeds, with the new selected state.
         */
        fun onSyncToSocialChanged(syncToSocial: Boolean)

        //点击图片按钮
        fun onImageAddClick()

        //点击表情按钮
        fun onMemeAddClick()

        //点击音频按钮
        fun onAudioAddClick()

        /**
         * Called when the at button is clicked; the view itself changes no panel for it.
         */
        fun onAtClick()
    }
}
