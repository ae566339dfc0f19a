/*
 * Lays out an autoplaying video card beneath a comic widget's background and wires its attach,
 * playback and full-screen click behaviour. After the base class has drawn the background,
 * bindBackground passes control to createVideoView, but only if the widget has images. That method
 * sizes the held player view from the first image's aspect ratio and adds it to the parent layout.
 * It then binds the image's video data to the player through a VideoPlayViewManager producer and
 * turns a tap on the parent into a full-screen launch plus tracking. The attach hook and the click
 * handler both read state from the shared adapter controller's infiniteDataProvider.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.business.tracker.ClickButtonTracker
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity
import com.cyvetec.comic.infinitecomic.widget.ComicDetailVideoCardPlayerView
import com.cyvetec.comic.rest.model.Widget
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.community.video.VideoPlayViewManager
import com.cyvetec.community.video.model.TriggerParam
import com.cyvetec.community.video.model.VideoPlayViewModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BaseClient
import com.cyvetec.video.player.manager.VideoPlayPositionManager
import org.jetbrains.kuaikan.anko.margin
import org.jetbrains.kuaikan.anko.onAttachStateChangeListener

class InfiniteVideoWidgetVH(view: View, controller: IInfiniteAdapterController) : InfiniteBaseWidgetVH(view, controller) {
    /**
     * A single player view is built once per holder from the base class's context and reused on
     * every bind, so the same instance is what createVideoView adds to the parent each time.
     */
    private val playerView: ComicDetailVideoCardPlayerView = ComicDetailVideoCardPlayerView(context)

    override fun bindBackground(parent: LinearLayout?, widget: Widget.ComicWidget?, isTail: Boolean, context: Context?) {
        super.bindBackground(parent, widget, isTail, context)
        // The early return guarantees createVideoView can read images[0] without an index error.
        if (Utility.getSize(widget!!.images) == 0) return
        createVideoView(parent, widget, context)
    }

    private fun createVideoView(parent: LinearLayout?, widget: Widget.ComicWidget?, context: Context?) {
        parent ?: return
        widget ?: return
        context ?: return
        val image = widget.images[0]
        // Each time the player view is attached, the visibility check for the comic scroll tag
        // runs first. The provider then tries to drop this widget's comic data by id, and only
        // when that removal returns false are its caches reset while keeping the current entry.
        this.playerView.onAttachStateChangeListener {
            onViewAttachedToWindow {
                VideoPlayViewManager.checkVisibleByScrollTag(ComicInfiniteActivity.SCROLL_TAG)
                if (!mAdapterController.infiniteDataProvider.removeComicData(widget.id.toLong())) {
                    mAdapterController.infiniteDataProvider.resetCachesKeepingCurrent(widget.id.toLong())
                }
            }
        }
        // Worked example: on a 1080 px screen where 12dp is 36 px, width is 1008. For a 640x360
        // image the player height is 360 * 1008 / 640 = 567. A non-positive image width falls back
        // to width itself, which makes the height equal to the raw image height.
        val width = BaseClient.screenWidth - UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp) * 2
        val imageWidth = image.width
        val imageW = if (imageWidth <= 0) width else imageWidth
        val playerWidth = (image.height * width * 1.0f / imageW).toInt()
        val mlp = ViewGroup.MarginLayoutParams(width, playerWidth)
        mlp.margin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp)
        // Android lets a view have only one parent, so playerView must be detached from any
        // earlier parent before it is added here.
        parent.addView(playerView, mlp)
        //绑定播放器和其他UI组件
        val videoPlayViewModel = image.mVideo
        val producer = VideoPlayViewManager.Producer.createEmpty()
                .withTitle("tx_comic_comicDetailContent")
                .withType(videoPlayViewModel.duration)
                .withCoverUrl(image.url)
                .withDescription(videoPlayViewModel.videoId)
                .withSubtitle(videoPlayViewModel.videoUrl)
                .withLikeCount(videoPlayViewModel.videoWidth)
                .withCommentCount(videoPlayViewModel.videoHeight)
                .withFlag(false)
                .withAuthor(ComicInfiniteActivity.SCROLL_TAG)
        producer.bindToPlayer(playerView, 0)
        producer.bindUIWidget(playerView)
        // The tap is handled on the parent layout, not the player. Nothing opens unless the player
        // already holds a view model. The social service looked up through ARouter may be null, in
        // which case the launch is skipped but the position is still saved.
        parent.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            if (null != playerView.getVideoPlayViewModel()) {
                val service = ARouter.getInstance().navigation(IKKBizSocialService::class.java)
                service?.startVideoPlayerPage(context, TriggerParam("\u5168\u5c4f"), playerView.getVideoPlayViewModel()!! as VideoPlayViewModel, true, true)
                VideoPlayPositionManager.savePosition(playerView)
                val response = mAdapterController.infiniteDataProvider.currentComicDetail
                if (response != null) {
                    // Topic categories are joined with commas for the tracking tag, and a fixed
                    // fallback string is used when the list is null or empty.
                    val tag = if (response.topic.category != null && response.topic.category.isNotEmpty()) TextUtils.join(",", response.topic.category) else "\u65e0"
                    ClickButtonTracker.trackTopicButton("\u5168\u5c4f\u64ad\u653e", "ComicPage", response.topicId,
                            response.topicName, tag, response.id, response.title, playerView.getVideoPlayViewModel()!!.videoUrl)
                }
            }
            TrackAspect.onViewClickAfter(it)
        }
    }
}
