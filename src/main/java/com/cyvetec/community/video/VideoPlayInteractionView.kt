/*
 * Shows the like, comment, favourite and share row with a description line over a video player,
 * and keeps it in step with a bound player and with post events. setUIWidgetModel turns a
 * FeedUIWidgetModel into a VideoPlayInteractionModel, hands it the four injected presenters, and
 * hooks its listeners to the icon and count setters before refreshContent draws everything once.
 * Clicks go to that model after click tracking. bindPlayerView ties visibility to the player's
 * screen state and alpha fades to touches. EventBus handlers, registered only while attached,
 * write like and favourite changes back into the current model.
 */
package com.cyvetec.community.video

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.R2
import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.bean.remote.EmptyResponse
import com.cyvetec.community.eventbus.PostCommentFavStateEvent
import com.cyvetec.community.eventbus.PostDetailEvent
import com.cyvetec.community.eventbus.source.CommentSource
import com.cyvetec.community.eventbus.source.PostSource
import com.cyvetec.community.track.CommunityConLikeManager
import com.cyvetec.community.track.KKVideoPlayerClickManager
import com.cyvetec.community.track.MainWorldTracker
import com.cyvetec.community.track.TrackerParam
import com.cyvetec.community.ui.present.LikeCommentPresent
import com.cyvetec.community.ui.present.LikePostPresent
import com.cyvetec.community.ui.present.PostCollectPresent
import com.cyvetec.community.ui.present.VideoViewSharePresent
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.businessbase.mvp.BaseMvpRelativeLayout
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.video.player.manager.VideoViewTouchListener
import com.cyvetec.video.player.present.ScreenStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Works as an MVP layout with BasePresent and as the listener for each presenter it holds. Clicks
 * do nothing but tracking until setUIWidgetModel has built an interactionModel.
 */
class VideoPlayInteractionView : BaseMvpRelativeLayout<BasePresent>,
    LikeCommentPresent.LikeCommentPresentListener, LikePostPresent.LikePostListener,
    PostCollectPresent.PostCollectPresentListener, VideoViewSharePresent.VideoViewSharePresentListener,
    VideoPlayerViewInterface<FeedUIWidgetModel> {

    @BindView(R2.id.likeImageView)
    lateinit var likeImageView: ImageView

    @BindView(R2.id.likeCountView)
    lateinit var likeCountView: TextView

    @BindView(R2.id.shareLayout)
    lateinit var shareLayout: LinearLayout

    @BindView(R2.id.collectLayout)
    lateinit var collectLayout: LinearLayout

    @BindView(R2.id.collectImageView)
    lateinit var collectImageView: ImageView

    @BindView(R2.id.collectTextView)
    lateinit var collectTextView: TextView

    @BindView(R2.id.commentCountView)
    lateinit var commentCountView: TextView

    @BindView(R2.id.commentLayout)
    lateinit var commentLayout: LinearLayout

    @BindView(R2.id.likeLayout)
    lateinit var likeLayout: LinearLayout

    @BindView(R2.id.actionInfoLayout)
    lateinit var actionInfoLayout: LinearLayout

    @BindView(R2.id.descView)
    lateinit var descView: TextView

    /**
     * Null until setUIWidgetModel gets a non-null model. Each such call replaces it, so click
     * handlers and EventBus handlers always act on the latest one.
     */
    private var interactionModel: VideoPlayInteractionModel? = null
    /**
     * Last non-null widget model. Only the like click's tracking code reads it to build a Post.
     */
    private var uiWidgetModel: FeedUIWidgetModel? = null

    @BindP
    lateinit var likeCommentPresent: LikeCommentPresent

    @BindP
    lateinit var likePostPresent: LikePostPresent

    @BindP
    lateinit var postCollectPresent: PostCollectPresent

    @BindP
    lateinit var videoViewSharePresent: VideoViewSharePresent

    /**
     * Inflates the layout and binds views before any listener is set, because the lateinit views
     * are only filled by ButterKnife.bind. The other two constructors repeat the same steps.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.view_video_play_comment, this)
        ButterKnife.bind(this)
        likeLayout.setOnClickListener { view ->
            try {
                // Builds a Post only for like tracking, copying fields from uiWidgetModel as they
                // are mapped here: isLiked from isCollected, id from createTime. If uiWidgetModel
                // is null, an empty Post is tracked.
                val currentPost = Post()
                uiWidgetModel?.let {
                    currentPost.isLiked = it.isCollected
                    currentPost.labels = (it.labels ?: emptyList()).toMutableList()
                    currentPost.likeCount = it.likeCount
                    // likeText is parsed as a number. "12" gives 12, while null or text such as
                    // "abc" gives 0.
                    currentPost.commentCount = it.likeText?.toLongOrNull() ?: 0L
                    currentPost.user = it.user
                    currentPost.id = it.createTime
                }

                // Fixed tracker values for the like. The order number is always 0 for this view.
                val trackerParam = TrackerParam()
                trackerParam.triggerButton = "无"
                trackerParam.triggerItemName = "顶部视频"
                trackerParam.triggerOrderNum = 0
                trackerParam.triggerPage = "PostPage"
                currentPost.let { CommunityConLikeManager.trackPostLike(trackerParam, it) }
            } catch (e: Exception) {
            }
            // Runs even when building or sending the like tracking throws, because the try block
            // catches any Exception. The like click still reaches the model.
            trackVideoClick()
            //点赞
            interactionModel?.onLikeClick(view)
        }
        commentLayout.setOnClickListener { view ->
            trackVideoClick()
            //评论
            interactionModel?.onCommentClick(view)
        }
        collectLayout.setOnClickListener { view ->
            trackVideoClick()
            //收藏
            interactionModel?.onCollectClick(view)
        }
        shareLayout.setOnClickListener { view ->
            trackVideoClick()
            // Share is the only button that also sends a player button-click event, before the
            // world-page tracking and the model call.
            KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.shareName)
            //分享
            interactionModel?.onShareClick(view)
        }
        // The description line opens the model's "more" action. It is tracked like the buttons.
        descView.setOnClickListener { view ->
            trackVideoClick()
            interactionModel?.onMoreClick(view)
        }
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML with attributes.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_video_play_comment, this)
        ButterKnife.bind(this)
        likeLayout.setOnClickListener { view ->
            try {
                val currentPost = Post()
                uiWidgetModel?.let {
                    currentPost.isLiked = it.isCollected
                    currentPost.labels = (it.labels ?: emptyList()).toMutableList()
                    currentPost.likeCount = it.likeCount
                    currentPost.commentCount = it.likeText?.toLongOrNull() ?: 0L
                    currentPost.user = it.user
                    currentPost.id = it.createTime
                }

                val trackerParam = TrackerParam()
                trackerParam.triggerButton = "无"
                trackerParam.triggerItemName = "顶部视频"
                trackerParam.triggerOrderNum = 0
                trackerParam.triggerPage = "PostPage"
                currentPost.let { CommunityConLikeManager.trackPostLike(trackerParam, it) }
            } catch (e: Exception) {
            }
            trackVideoClick()
            //点赞
            interactionModel?.onLikeClick(view)
        }
        commentLayout.setOnClickListener { view ->
            trackVideoClick()
            //评论
            interactionModel?.onCommentClick(view)
        }
        collectLayout.setOnClickListener { view ->
            trackVideoClick()
            //收藏
            interactionModel?.onCollectClick(view)
        }
        shareLayout.setOnClickListener { view ->
            trackVideoClick()
            KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.shareName)
            //分享
            interactionModel?.onShareClick(view)
        }
        descView.setOnClickListener { view ->
            trackVideoClick()
            interactionModel?.onMoreClick(view)
        }
    }

    /**
     * Same setup as the other constructors, with a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.view_video_play_comment, this)
        ButterKnife.bind(this)
        likeLayout.setOnClickListener { view ->
            try {
                val currentPost = Post()
                uiWidgetModel?.let {
                    currentPost.isLiked = it.isCollected
                    currentPost.labels = (it.labels ?: emptyList()).toMutableList()
                    currentPost.likeCount = it.likeCount
                    currentPost.commentCount = it.likeText?.toLongOrNull() ?: 0L
                    currentPost.user = it.user
                    currentPost.id = it.createTime
                }

                val trackerParam = TrackerParam()
                trackerParam.triggerButton = "无"
                trackerParam.triggerItemName = "顶部视频"
                trackerParam.triggerOrderNum = 0
                trackerParam.triggerPage = "PostPage"
                currentPost.let { CommunityConLikeManager.trackPostLike(trackerParam, it) }
            } catch (e: Exception) {
            }
            //点赞
            trackVideoClick()
            interactionModel?.onLikeClick(view)
        }
        commentLayout.setOnClickListener { view ->
            trackVideoClick()
            //评论
            interactionModel?.onCommentClick(view)
        }
        collectLayout.setOnClickListener { view ->
            trackVideoClick()
            //收藏
            interactionModel?.onCollectClick(view)
        }
        shareLayout.setOnClickListener { view ->
            trackVideoClick()
            KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.shareName)
            //分享
            interactionModel?.onShareClick(view)
        }
        descView.setOnClickListener { view ->
            trackVideoClick()
            interactionModel?.onMoreClick(view)
        }
    }

    /**
     * Applies the player's current screen state at once so the bar is right before any change
     * fires. A null player is ignored. Each call adds new listeners to the player.
     */
    override fun bindPlayerView(player: BaseVideoPlayerView?) {
        player?.let {
            applyVisibilityState(it.screenState)
            it.addScreenStateListener(object : ScreenStateChangeListener {
                override fun onScreenStateChanged(oldState: Int, newState: Int) {
                    applyVisibilityState(newState)
                }
            })
            // Touch up fades the bar out and touch down fades it in. The player passes the visible
            // flag and duration, and scroll callbacks are ignored.
            it.addTouchListener(object : VideoViewTouchListener {
                override fun onTouchUp(visible: Boolean, duration: Long) {
                    fadeOut(visible, duration)
                }

                override fun onTouchDown(visible: Boolean, duration: Long) {
                    fadeIn(visible, duration)
                }

                override fun onScroll(offset: Float, direction: Int) {
                }

                override fun onScrollEnd(offset: Float, direction: Int) {
                }
            })
        }
    }

    private fun applyVisibilityState(state: Int) {
        // screen states 1 and 4 hide the interaction bar
        val targetVisibility = if (state == 1 || state == 4) GONE else VISIBLE
        // Writes visibility only when it differs, so repeated state callbacks with the same value
        // do not touch the view.
        if (visibility != targetVisibility) {
            visibility = targetVisibility
        }
    }

    /**
     * A null model is ignored and the previous model and views stay as they were. Otherwise a new
     * interaction model is built and wired every time.
     */
    override fun setUIWidgetModel(uiWidgetModel: FeedUIWidgetModel?) {
        uiWidgetModel?.let {
            this.uiWidgetModel = it
            setVideoPlayCommentModel(createInteractionModel(it))
        }
    }

    private fun trackVideoClick() {
        // Sends a click only when the model's sourceName, filled from videoId, is a world page.
        // Before any model exists, a null name is passed to the check.
        if (MainWorldTracker.isWorldPage(interactionModel?.sourceName)) {
            MainWorldTracker.trackWorldPageClick("点击视频", interactionModel?.sourceName)
        }
    }

    private fun createInteractionModel(model: FeedUIWidgetModel): VideoPlayInteractionModel {
        // Picks the model class by commentCount. For example, commentCount 3 gives
        // PostReplyVideoInteractionModel and 0 gives PostDetailVideoInteractionModel.
        val interactionModel = if (model.commentCount > 0) {
            PostReplyVideoInteractionModel(context)
        } else {
            PostDetailVideoInteractionModel(context)
        }
        // The model's commentCount holds createTime. The EventBus handlers compare incoming post
        // ids with this value.
        interactionModel.commentCount = model.createTime
        interactionModel.content = model.shareText
        //作者信息
        interactionModel.author = model.user
        interactionModel.sourceType = model.rank
        interactionModel.liked = model.isPlaying
        // shareUrl holds likeText, which refreshContent shows as the comment count text. Null
        // becomes an empty string there.
        interactionModel.shareUrl = model.likeText
        // Null tag and videoId become empty strings, so these two fields never hold null.
        interactionModel.extraInfo = model.tag ?: ""
        interactionModel.sourceName = model.videoId ?: ""

        interactionModel.duration = model.duration
        interactionModel.subtitle = model.link
        interactionModel.isCollected = model.isMuted
        // postId holds shareCount. setCollectState and onPostCollectEvent treat it as the
        // favourite count.
        interactionModel.postId = model.shareCount

        interactionModel.isLike = model.isCollected
        interactionModel.labels = model.labels
        interactionModel.likeCount = model.likeCount
        // videoUrl holds source, which refreshContent shows as the like count text.
        interactionModel.videoUrl = model.source
        // viewCount holds the widget's commentCount. refreshContent uses it to hide the favourite
        // button, and onLikeAndDislikeCommentEvent matches it against comment ids.
        interactionModel.viewCount = model.commentCount

        // createTime wins: any positive value shows the action row (collected), and the model's
        // isLiked is copied only when createTime is not positive and commentCount is; with both at
        // zero or below, the field keeps the model class's default.
        if (model.createTime > 0) {
            interactionModel.collected = true
        } else if (model.commentCount > 0) {
            interactionModel.collected = model.isLiked
        }

        interactionModel.title = model.channel
        return interactionModel
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration stays paired with detach because EventBus throws when the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    // 淡入动画
    private var fadeInAnimator: ObjectAnimator? = null

    /**
     * Both animators are cancelled first so a running fade-out cannot fight the new fade-in. When
     * visible is false, alpha jumps straight to 1 with no animation.
     */
    private fun fadeIn(visible: Boolean, duration: Long) {
        fadeInAnimator?.cancel()
        fadeOutAnimator?.cancel()
        if (visible) {
            fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            fadeInAnimator?.duration = duration
            fadeInAnimator?.start()
        } else {
            alpha = 1f
        }
    }

    /**
     * Both this handler and onPostCollectEvent receive every PostDetailEvent, so each filters by
     * source. This one handles only LIKE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDetailEvent(event: PostDetailEvent?) {
        if (event?.post != null && PostSource.LIKE === event.source) {
            val postId = event.post.id
            // Matches the event post id against the model's commentCount, which was filled from
            // createTime. Events for other posts are dropped.
            if (this.interactionModel != null && postId == this.interactionModel?.commentCount) {
                this.interactionModel?.let {
                    // Only writes model fields. No view setter is called directly here.
                    it.isLike = event.post.isLiked
                    it.likeCount = event.post.likeCount
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostCollectEvent(event: PostDetailEvent?) {
        // Handles only the COLLECT source. A null collectCount is stored as 0, which makes
        // setCollectState show the favourite or favourited text instead of a number.
        if (event?.post != null && PostSource.COLLECT === event.source) {
            val postId = event.post.id
            if (this.interactionModel != null && postId == this.interactionModel?.commentCount) {
                this.interactionModel?.let {
                    it.isCollected = event.post.isCollected
                    it.postId = event.post.collectCount ?: 0L
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeAndDislikeCommentEvent(event: PostCommentFavStateEvent) {
        // LIKE and DISLIKE comment events both update the same like state. The matched comment id
        // is compared with viewCount.
        if (CommentSource.LIKE === event.source || CommentSource.DISLIKE === event.source) {
            if (this.interactionModel != null && this.interactionModel?.viewCount == event.postComment.commentId) {
                this.interactionModel?.let {
                    it.isLike = event.postComment.is_liked()
                    it.likeCount = event.postComment.likeCount
                }
            }
        }
    }

    // 淡出动画
    private var fadeOutAnimator: ObjectAnimator? = null

    /**
     * Mirror of fadeIn, animating alpha from 1 to 0. When visible is false, the bar becomes
     * transparent at once.
     */
    private fun fadeOut(visible: Boolean, duration: Long) {
        fadeOutAnimator?.cancel()
        fadeInAnimator?.cancel()
        if (visible) {
            fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            fadeOutAnimator?.run {
                this.duration = duration
                start()
            }
        } else {
            alpha = 0f
        }
    }

    /**
     * Presenters are passed in before the model is stored. interactionModel is assigned before
     * refreshContent because refreshContent reads the field, not the parameter.
     */
    private fun setVideoPlayCommentModel(model: VideoPlayInteractionModel) {
        model.likePostPresent = likePostPresent
        model.postCollectPresent = postCollectPresent
        model.videoSharePresent = videoViewSharePresent
        model.likeCommentPresent = likeCommentPresent
        this.interactionModel = model
        // Each listener reads the model's current fields when it fires, so the model only needs to
        // signal that something changed.
        model.likeListener = {
            setLikeImage(model.isLike)
        }
        model.collectedListener = {
            setCollectState(model.isCollected, model.postId)
        }
        model.likeCountListener = {
            setLikeCount(model.likeCount)
        }
        refreshContent()
    }

    private fun setCollectState(collected: Boolean, collectCount: Long?) {
        // A positive count wins over the text. For example, 12 shows the formatted number, while 0
        // or null shows the favourited or favourite string depending on collected.
        val isCollectedNum = (collectCount ?: 0L) > 0
        if (isCollectedNum) {
            collectTextView.text = UIUtil.formatNumberWithSpace(collectCount ?: 0L)
        } else if (!isCollectedNum) {
            if (collected) {
                collectTextView.setText(R.string.action_faved)
            } else {
                collectTextView.setText(R.string.action_fav)
            }
        }
        // The icon follows collected alone, whatever the count is.
        if (collected) {
            collectImageView.setBackgroundResource(R.drawable.ic_shortvideo_collect_full_sel)
        } else {
            collectImageView.setBackgroundResource(R.drawable.ic_shortvideo_collect_full_nor)
        }
    }

    private fun updateDescView(model: VideoPlayInteractionModel) {
        // The title is preferred. The subtitle from link is the fallback, and the line is hidden
        // when both are null or empty.
        if (model.title.isNullOrEmpty()) {
            if (model.subtitle.isNullOrEmpty()) {
                descView.visibility = View.GONE
            } else {
                descView.visibility = View.VISIBLE
                descView.text = model.subtitle
            }
        } else {
            descView.visibility = View.VISIBLE
            descView.text = model.title
        }
    }

    private fun setCollectLayoutVisible(isVisible: Boolean) {
        if (isVisible) {
            collectLayout.visibility = View.VISIBLE
        } else {
            collectLayout.visibility = View.GONE
        }
    }

    private fun setCommentCount(count: String) {
        commentCountView.text = count
    }

    private fun setLikeImage(isLiked: Boolean) {
        if (isLiked) {
            likeImageView.setImageResource(R.drawable.ic_shortvideo_praise_sel)
        } else {
            likeImageView.setImageResource(R.drawable.ic_shortvideo_praise_nor)
        }
    }

    private fun setLikeCount(likeCount: Long) {
        // Zero and negative counts both show "0". For example, 5 shows "5" and -1 shows "0".
        if (likeCount > 0) {
            likeCountView.text = java.lang.Long.toString(likeCount)
        } else {
            likeCountView.text = "0"
        }
    }

    private fun setLikeCountText(likeCount: String?) {
        // Used by refreshContent with the model's videoUrl text as given. null shows "0".
        likeCountView.text = likeCount ?: "0"
    }

    /**
     * Redraws every part from the current model. It runs once per setVideoPlayCommentModel, while
     * later changes come through the model listeners.
     */
    private fun refreshContent() {
        this.interactionModel?.let {
            updateDescView(it)
            setCollectState(it.isCollected, it.postId)
            setCommentCount(it.shareUrl ?: "")
            setLikeImage(it.isLike)
            setLikeCountText(it.videoUrl)
            // collected is true when createTime is positive. Otherwise it comes from isLiked when
            // commentCount is positive, so it decides whether the whole action row shows.
            if (it.collected) {
                actionInfoLayout.visibility = View.VISIBLE
            } else {
                actionInfoLayout.visibility = View.GONE
            }
            // viewCount comes from the widget's commentCount. For example, viewCount 3 hides the
            // favourite button and sets weight 3. viewCount 0 with commentCount 10 shows it with
            // weight 4. With both at 0 or below, the layout keeps its previous state.
            if (it.viewCount > 0) {
                setCollectLayoutVisible(false)
                actionInfoLayout.weightSum = 3f
            } else if (it.commentCount > 0) {
                setCollectLayoutVisible(true)
                actionInfoLayout.weightSum = 4f
            }
        }
    }

    override fun onCollectSucceeded(emptyResponse: EmptyResponse) {

    }

    override fun onSuccess(response: EmptyResponse?) {

    }

    override fun onFailure(e: NetException?) {

    }
}
