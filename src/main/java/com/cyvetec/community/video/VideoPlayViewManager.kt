package com.cyvetec.community.video

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.bean.local.Label
import com.cyvetec.community.video.model.VideoPlayViewModel
import com.cyvetec.community.video.model.util.ModelUtil
import com.cyvetec.library.image.IAutoScrollPlay
import com.cyvetec.video.player.view.BaseVideoPlayerView
import java.lang.ref.WeakReference

/**
 * Auto play of the player views in scrolling lists. A view is bound to a list through its model's
 * scroll tag ([Producer.withAuthor]); when a bound list comes to rest, the most visible player of
 * its tag plays and the others of that tag stop.
 */
object VideoPlayViewManager {

    /**
     * Players with less than half their area on screen never start: a 640x360 view showing 640x170
     * has a ratio of 0.47 and is skipped.
     */
    private const val MIN_VISIBLE_RATIO = 0.5f

    /**
     * Weak references let a view freed with its list drop out, and dead entries are cleared
     * whenever a tag is read or registered.
     */
    private val players = LinkedHashMap<String, MutableList<WeakReference<BaseVideoPlayerView>>>()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Acts only when a list comes to rest, so a fling does not start and stop players on
            // every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                (recyclerView as? IAutoScrollPlay)?.videoScrollTag()?.let {
                    checkVisibleByScrollTag(it)
                }
            }
        }
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        // Removing first keeps this one shared listener from being added twice to the same list.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun unBindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
    }

    private fun register(tag: String, view: BaseVideoPlayerView) {
        val list = players.getOrPut(tag) { mutableListOf() }
        // A view registered again moves to the end instead of being listed twice, and dead
        // references go at the same time.
        list.removeAll { it.get() == null || it.get() === view }
        list.add(WeakReference(view))
    }

    private fun viewsOf(tag: String): List<BaseVideoPlayerView> {
        val list = players[tag] ?: return emptyList()
        list.removeAll { it.get() == null }
        return list.mapNotNull { it.get() }
    }

    private fun visibleRatio(view: BaseVideoPlayerView): Float {
        // A detached or unmeasured view counts as 0, which also keeps the division below from
        // dividing by zero.
        if (!view.isAttachedToWindow || view.width == 0 || view.height == 0) {
            return 0f
        }
        val rect = Rect()
        if (!view.getLocalVisibleRect(rect)) {
            return 0f
        }
        // Visible area over full area, from 0 to 1.
        return rect.width() * rect.height() * 1f / (view.width * view.height)
    }

    /**
     * Plays the most visible auto-play view of [tag] (at least half on screen) and stops every other
     * view of the tag that is playing.
     */
    fun checkVisibleByScrollTag(tag: String) {
        val views = viewsOf(tag)
        val target = views.filter { it.getVideoPlayViewModel()?.autoPlay == true }
                .map { it to visibleRatio(it) }
                .filter { it.second >= MIN_VISIBLE_RATIO }
                .maxByOrNull { it.second }
                ?.first
        views.forEach {
            // Every other playing view of the tag is reset, including views not marked autoPlay.
            if (it !== target && it.isPlaying()) {
                it.playControl.reset()
            }
        }
        // Starts the target only when its currentPlayState() is 0, so a target in any other state
        // is left as it is.
        if (target != null && target.currentPlayState() == 0) {
            target.autoPlayWhenNetIsWifiOrFreeFlowOrIsLocalMedia(tag, false, null)
        }
    }

    fun findActivePlayerByTag(tag: String): FeedCardVideoPlayerView? {
        // Counts only FeedCardVideoPlayerView players; a player of another type gives null even
        // while playing.
        return viewsOf(tag).firstOrNull { it.isPlaying() } as? FeedCardVideoPlayerView
    }

    /**
     * Resets the players of [tag] and forgets them, for a list that is going away.
     */
    fun activateByScrollTag(tag: String) {
        viewsOf(tag).forEach {
            it.playControl.reset()
        }
        // The tag is forgotten so later checks skip these views; a list's scroll listener stays
        // until unBindRecyclerView.
        players.remove(tag)
    }

    /**
     * Builds the play model of one player view, and the widget model its controls show.
     */
    class Producer : VideoPlayViewModel() {

        fun withTitle(triggerPage: String?) = apply { currentTriggerPage = triggerPage }

        fun withFlag(loop: Boolean) = apply { this.loop = loop }

        fun withUpdateTime(postId: Long) = apply { this.postId = postId }

        fun withSubtitle(playUrl: String?) = apply { title = playUrl }

        fun withUser(user: CMUser?) = apply { this.user = user }

        fun withCategory(createTime: String?) = apply { postCreateTime = createTime }

        fun withPlayUrl(source: String?) = apply { sourceName = source }

        fun withLabels(labels: List<Label>?) = apply { this.labels = labels }

        fun withIdAndFlag(commentId: Long, isComment: Boolean) = apply {
            postCommentId = commentId
            isPostComment = isComment
        }

        fun withTag(likeText: String?) = apply { commentCount = likeText }

        fun withFlagTimeAndName(liked: Boolean, likeCount: Long, strLikeCount: String?) = apply {
            isLike = liked
            this.likeCount = likeCount
            this.strLikeCount = strLikeCount
        }

        fun withType(playCount: Long) = apply { this.playCount = playCount }

        fun withType(duration: Int) = apply { videoDuration = duration }

        /**
         * A null index leaves sequence as it was.
         */
        fun withCount(index: Int?) = apply { index?.let { sequence = it } }

        fun withEnabled(autoPlay: Boolean) = apply { this.autoPlay = autoPlay }

        fun withCoverUrl(coverUrl: String?) = apply { this.coverUrl = coverUrl }

        fun withAuthor(scrollTag: String?) = apply { this.scrollTag = scrollTag }

        fun withDescription(videoId: String?) = apply { videoUrl = videoId }

        fun withLikeCount(width: Int) = apply { videoWidth = width }

        fun withCommentCount(height: Int) = apply { danmuCount = height }

        fun withDuration(viewWidth: Int) = apply { quality = viewWidth }

        fun withTitleAndSubtitle(title: String?, desc: String?) = apply {
            title2 = title
            this.desc = desc
        }

        /**
         * Sets this model on [view], the item at [position] of its list, and when the model has a
         * scroll tag puts the view under auto play.
         */
        fun bindToPlayer(view: BaseVideoPlayerView, position: Int) {
            view.setVideoPlayViewModel(this)
            // Without a scroll tag the view is never registered, so auto play skips it.
            scrollTag?.let { register(it, view) }
        }

        fun bindUIWidget(view: BaseVideoPlayerView) {
            view.setUIWidgetModel(ModelUtil.toFeedUIWidgetModel(this))
        }

        companion object {
            @JvmStatic
            fun create(): Producer = Producer()

            @JvmStatic
            fun createEmpty(): Producer = Producer()
        }
    }
}
