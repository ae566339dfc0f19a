/*
 * Header bar that overlays a video player. It shows the poster's avatar, nickname, identity badge,
 * follow state, a text line and a nav button. setUIWidgetModel turns a FeedUIWidgetModel into a
 * private VideoPlayTopBarModel and fills the views from it. bindPlayerView ties the bar to a
 * BaseVideoPlayerView, whose screen-state changes decide visibility and whose touch callbacks fade
 * the tool bar in and out. While attached, FollowEvents from EventBus update the shown user's
 * follow status, so follow changes made elsewhere are reflected here.
 */
package com.cyvetec.community.video

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.R2
import com.cyvetec.community.authority.UserIdentityManager
import com.cyvetec.community.authority.UserRelationManager
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.eventbus.FollowEvent
import com.cyvetec.community.track.KKVideoPlayerClickManager
import com.cyvetec.community.track.MainWorldTracker
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.video.player.manager.VideoViewTouchListener
import com.cyvetec.video.player.present.ScreenStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoPlayTopBarView : RelativeLayout, VideoPlayerViewInterface<FeedUIWidgetModel> {

    @BindView(R2.id.btn_nav)
    lateinit var btnNav: View
    /**
     * Pixel size used both to resize the avatar decode and as a square target, so the image is
     * loaded at display size.
     */
    private val avatarSize = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_36dp)
    /**
     * Kept so that a pending fade can be cancelled when the opposite fade starts; both animators
     * act on the alpha of toolBarLayout.
     */
    private var showAnimator : ObjectAnimator?=null
    private var hideAnimator : ObjectAnimator?=null

    @BindView(R2.id.toolBarLayout)
    lateinit var toolBarLayout: View
    @BindView(R2.id.createTimeView)
    lateinit var createTimeView: TextView

    @BindView(R2.id.userAvatar)
    lateinit var userAvatar: KKSimpleDraweeView
    @BindView(R2.id.followView)
    lateinit var followView: ImageView

    @BindView(R2.id.followOpResultView)
    lateinit var followOpResultView: TextView
    @BindView(R2.id.userName)
    lateinit var userName: KKUserNickView
    @BindView(R2.id.vLayout)
    lateinit var vLayout: ImageView

    @BindView(R2.id.avatar_layout)
    lateinit var avatarLayout: View

    /**
     * Callback run by the nav button through model.refresh(); its Boolean result is read as false
     * when the callback is null, then discarded.
     */
    var onBackPressed : (() -> Boolean)? = null
    /**
     * Set only by setVideoPlayTopBarModel. It stays null until a model arrives, so the click
     * handlers and onFollowEvent do nothing before then.
     */
    private var model: VideoPlayTopBarModel?=null
    /**
     * Null until bindPlayerView. While it is null, the screen-state guards in showToolBar and
     * hideToolBar never match, so fades always run.
     */
    var mVideoPlayerView: BaseVideoPlayerView?=null

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attr, defStyleAttr) {
        // The layout must be inflated into this view before ButterKnife.bind, because bind looks
        // the annotated views up in it. Touching any lateinit view before binding would throw.
        View.inflate(context, R.layout.view_video_play_topbar, this)
        ButterKnife.bind(this)
        btnNav.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            trackClick()
            // refresh() is overridden in buildTopBarModel to call invokeBackPressIntercept, so
            // this click ends up running onBackPressed.
            model?.refresh()
            TrackAspect.onViewClickAfter(it)
        }
        avatarLayout.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            trackClick()
            // Navigation happens only when a model with a user is set; otherwise the click is
            // tracked and nothing else occurs.
            model?.user?.let { user ->
                KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.profilePageName)
                ARouter.getInstance().navigation(IKKNavService::class.java)?.openPersonalPage(getContext(), LaunchPersonalParam
                        .create(getContext())
                        .setUser(user).setUserName("VideoPlayPage"))
            }
            TrackAspect.onViewClickAfter(it)
        }
        followView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            trackClick()
            model?.user?.let { user ->
                KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.followName)
                // 2 and 3 are followed states, 1 and 4 are not
                when (user.followStatus) {
                    2, 3 -> UserRelationManager.unFollowUser(user, getContext(), "VideoPlayPage")
                    1, 4 -> UserRelationManager.followUser(user, getContext(), "VideoPlayPage")
                }
            }
            TrackAspect.onViewClickAfter(it)
        }
    }

    /**
     * Records a world-page click only when MainWorldTracker recognises the model's subtitle, which
     * is set to the video id in buildTopBarModel.
     */
    private fun trackClick(){
        if(MainWorldTracker.isWorldPage(model?.subtitle)){
            MainWorldTracker.trackWorldPageClick("点击视频", model?.subtitle)
        }
    }

    /**
     * Fades only the alpha; the visibility chosen by updateToolBarVisibility is left alone. If the
     * tool bar is GONE, a fade has no visible effect.
     */
    private fun showToolBar(animate: Boolean, duration: Long) {
        if (mVideoPlayerView?.screenState == 4){
            return
        }
        if (mVideoPlayerView?.screenState == 1){
            return
        }
        // Both animators are cancelled first so that a running hide cannot keep lowering alpha
        // while this show raises it.
        showAnimator?.cancel()
        hideAnimator?.cancel()
        if (animate) {
            showAnimator = ObjectAnimator.ofFloat(toolBarLayout, "alpha", 0f, 1f)
            showAnimator?.duration = duration
            showAnimator?.start()
        } else {
            toolBarLayout.alpha = 1F
        }
    }

    private fun hideToolBar(animate: Boolean, duration: Long) {
        if (mVideoPlayerView?.screenState == 4){
            return
        }
        if (mVideoPlayerView?.screenState == 1){
            return
        }
        hideAnimator?.cancel()
        showAnimator?.cancel()
        if (animate) {
            hideAnimator = ObjectAnimator.ofFloat(toolBarLayout, "alpha", 1f, 0f)
            hideAnimator?.duration = duration
            hideAnimator?.start()
        } else {
            toolBarLayout.alpha = 0F
        }
    }


    /**
     * In any other state, the highlighted flag decides. For example, state 2 with highlighted null
     * gives GONE, because only an exact true shows the bar.
     */
    private fun updateToolBarVisibility(state: Int) {
        // the tool bar is never shown in screen states 1 and 4
        when(state){
            1, 4 ->{
                toolBarLayout.visibility = View.GONE
            }
            else -> {
                toolBarLayout.visibility = if (model?.highlighted == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    private fun loadAvatar(url: String) {
        FrescoImageHelper.create()
                .load(url)
                .resizeOptions(avatarSize, avatarSize)
                .roundingParams(KKRoundingParam().asCircle())
                .into(userAvatar)
    }

    /**
     * Runs after a FollowEvent. Unlike applyFollowStatus, it shows a result text for states 2 and
     * 3. Status values other than 1 to 4 leave both views as they were.
     */
    private fun applyFollowStatusWithResult(user: CMUser) {
        val followStatus = user.followStatus
        // When the account service reports this user id as valid, both follow views are hidden
        // whatever the status. A missing service counts as false.
        val isValidUser = ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.isUserValid(user.id) ?: false
        if (isValidUser) {
            followView.visibility = View.GONE
            followOpResultView.visibility = View.GONE
            return
        }
        when (followStatus) {
            1, 4 -> {
                followView.visibility = View.VISIBLE
                followOpResultView.visibility = View.GONE
            }
            2 -> {
                followView.visibility = View.GONE
                followOpResultView.visibility = View.VISIBLE
                followOpResultView.setText(R.string.user_following)
            }

            3 -> {
                followView.visibility = View.GONE
                followOpResultView.visibility = View.VISIBLE
                followOpResultView.setText(R.string.user_follow_each)
            }
        }
    }

    /**
     * Runs on first bind. Followed states hide everything, so the text appears only after a follow
     * change seen through onFollowEvent.
     */
    private fun applyFollowStatus(user: CMUser) {
        val followStatus = user.followStatus
        val isValidUser = ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.isUserValid(user.id) ?: false
        if (isValidUser) {
            followView.visibility = View.GONE
            followOpResultView.visibility = View.GONE
            return
        }
        when (followStatus) {
            2, 3 -> {
                followView.visibility = View.GONE
                followOpResultView.visibility = View.GONE
            }
            1, 4 -> {
                followView.visibility = View.VISIBLE
                followOpResultView.visibility = View.GONE
            }
        }
    }

    /**
     * Registering on attach and unregistering on detach pairs the EventBus subscription with the
     * window lifetime, so a detached view gets no events.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowEvent?) {
        event?:return

        model?.user?.let {
            // resolveStatus receives the current id and status, and its result is written back
            // into the shared CMUser before the views are refreshed from it.
            val followStatus = event.resolveStatus(it.id, it.followStatus)
            it.followStatus = followStatus
            applyFollowStatusWithResult(it)
        }
    }

    /**
     * Screen state is applied only when a player is already bound. Otherwise, visibility is first
     * set when bindPlayerView calls onPlayerScreenStateChanged.
     */
    private fun setVideoPlayTopBarModel(model: VideoPlayTopBarModel) {
        this.model = model
        model.user?.let {
            loadAvatar(it.avatar_url)
            UserIdentityManager.bindUserIdentitySimple(vLayout, 3, it)
            val entry = UserMemberIconShowEntry.create()
                    .bindUser(it)
                    .setSubtitle("PostPage")
            entry.applyToView(userName)
            applyFollowStatus(it)
        }
        // A null title shows as empty text rather than the string "null".
        createTimeView.text = model.title ?: ""
        mVideoPlayerView?.screenState?.let { updateToolBarVisibility(it) }
    }

    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {
        model?:return
        setVideoPlayTopBarModel(buildTopBarModel(model))
    }

    private fun invokeBackPressIntercept() = onBackPressed?.invoke()?:false

    /**
     * Field mapping: title comes from feedId and subtitle from videoId. The anonymous subclass
     * routes refresh() to the back-press callback.
     */
    private fun buildTopBarModel(model: FeedUIWidgetModel): VideoPlayTopBarModel{
        return object :VideoPlayTopBarModel(){
            override fun refresh() {
                invokeBackPressIntercept()
            }
        }.apply {
            title = model.feedId
            subtitle = model.videoId
            user = model.user
            // First matching branch wins. For example, createTime 5 gives true whatever the
            // counts; createTime 0 with commentCount 3 copies isLiked; if both are 0, highlighted
            // keeps its default.
            when {
                model.createTime > 0 -> highlighted = true
                model.commentCount > 0 -> highlighted = model.isLiked
            }
        }
    }

    override fun bindPlayerView(playerView: BaseVideoPlayerView?) {
        playerView?:return
        mVideoPlayerView = playerView
        // Applying the current state at once means the bar matches the player before any change is
        // reported. Each call adds a further pair of listeners.
        onPlayerScreenStateChanged(playerView.screenState)
        playerView.addScreenStateListener(object : ScreenStateChangeListener {
            override fun onScreenStateChanged(oldState: Int, newState: Int) {
                onPlayerScreenStateChanged(newState)
            }
        })
        playerView.addTouchListener(object : VideoViewTouchListener {
            override fun onTouchDown(animate: Boolean, duration: Long) {
                showToolBar(animate, duration)
            }

            override fun onTouchUp(animate: Boolean, duration: Long) {
                hideToolBar(animate, duration)
            }

            override fun onScroll(distance: Float, direction: Int) {

            }

            override fun onScrollEnd(distance: Float, direction: Int) {
            }

        })
    }

    /**
     * State 1 makes the nav button INVISIBLE, keeping its space in the layout, whereas the tool
     * bar becomes GONE there and also in state 4.
     */
    private fun onPlayerScreenStateChanged(state: Int) {
        updateToolBarVisibility(state)
        val newVisibility =
            if (state == 1) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        // The visibility is written only when it differs, so repeated reports of the same state
        // leave the view untouched.
        if (btnNav.visibility != newVisibility) {
            btnNav.visibility = newVisibility
        }
    }
}
