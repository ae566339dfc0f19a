/*
 * Builds the overlay of feed video controls inside a player container and keeps them supplied with
 * the current UI model. attachToContainer only places a lazy stub in the container. The first
 * bindModel inflates that stub through FeedUIWidgetComponent, which creates each control, records
 * it in widgets and calls bindPlayerView with the player view held at that moment. Each later
 * bindModel pushes the model to all recorded controls, so bindPlayerView should come before the
 * first bindModel if the controls are to see the player.
 */
package com.cyvetec.community.video

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.ui.view.performance.AnkoViewStub
import com.cyvetec.video.player.model.KKVideoUIWidgetModel
import com.cyvetec.video.player.util.beGone
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import com.cyvetec.video.player.view.VideoPlayerWidgetManager
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.topPadding
import org.jetbrains.kuaikan.anko.wrapContent

class FeedVideoViewInflater : VideoPlayerWidgetManager {

    private val component = FeedUIWidgetComponent()
    /**
     * Every control the component created, in creation order; bindModel broadcasts to this list.
     * It is filled only during the single inflation of the stub.
     */
    private val widgets = mutableListOf<VideoPlayerViewInterface<FeedUIWidgetModel>>()
    var playerView: BaseVideoPlayerView? = null
        private set
    private var uiWidgetModel: KKVideoUIWidgetModel? = null
    /**
     * Set by attachToContainer and cleared by the first bindModel, so a non-null value means the
     * controls do not exist yet.
     */
    private var pendingStub: AnkoViewStub<View>? = null
    /**
     * Used by the top bar's back action; when null, the back press is reported as not handled
     * (false).
     */
    var backPressHandler: (() -> Boolean)? = null

    override fun bindModel(model: KKVideoUIWidgetModel?) {
        uiWidgetModel = model
        // The widgets are only created once the first model arrives
        pendingStub?.let {
            it.inflate()
            pendingStub = null
        }
        widgets.forEach {
            // A model that is not a FeedUIWidgetModel, or a null model, reaches each control as
            // null.
            it.setUIWidgetModel(model as? FeedUIWidgetModel)
        }
    }

    override fun bindPlayerView(playerView: BaseVideoPlayerView?) {
        // A null argument keeps the previous player view. The value is read only when the stub
        // inflates, so controls that already exist keep the player view they were given then.
        playerView?.let { this.playerView = it }
    }

    override fun attachToContainer(frameLayout: FrameLayout) {
        with(AnkoContext.createDelegate(frameLayout)) {
            // The stub goes into the container now, but it builds the component's view only when
            // inflate() runs in bindModel.
            val s = ankoView({ AnkoViewStub<View>(it) }, 0) {
                createView = {
                    component.createView(AnkoContext.createDelegate(frameLayout))
                }
            }
            pendingStub = s
        }
    }

    private inner class FeedUIWidgetComponent : AnkoComponent<ViewGroup> {
        override fun createView(ui: AnkoContext<ViewGroup>): View {
            val layout = FrameLayout(ui.ctx)
            layout.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            layout.ankoView({ VideoPlayIndicatorView(it) }, 0) {
                widgets.add(this)
                bindPlayerView(this@FeedVideoViewInflater.playerView)
                gravity = Gravity.CENTER
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent, Gravity.CENTER)
            }
            layout.ankoView({ VideoPlayInfoView(it) }, 0) {
                widgets.add(this)
                bindPlayerView(this@FeedVideoViewInflater.playerView)
                layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.BOTTOM)
            }
            layout.ankoView({ VideoPlayProgressView(it) }, 0) {
                beGone()
                widgets.add(this)
                bindPlayerView(this@FeedVideoViewInflater.playerView)
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent, Gravity.CENTER)
            }
            layout.ankoView({ VideoPlayTopBarView(it) }, 0) {
                widgets.add(this)
                bindPlayerView(this@FeedVideoViewInflater.playerView)
                layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                onBackPressed = {
                    backPressHandler?.invoke() ?: false
                }
            }
            // Decided at inflate time. With no player view yet, both checks pass and the bottom
            // bar is added; with a KKVideoPlayerView or PostDetailReplyVideoView it is left out.
            if (playerView !is KKVideoPlayerView && playerView !is PostDetailReplyVideoView) {
                layout.ankoView({ VideoPlayBottomBarView(it) }, 0) {
                    widgets.add(this)
                    bindPlayerView(this@FeedVideoViewInflater.playerView)
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.BOTTOM)
                }
            }
            // The seek bar is added to the context's own view, not to the widget layout
            ui.ankoView({ LayoutInflater.from(it).inflate(R.layout.seekbar_feed_video, null) as VideoPlayCommonSeekBarView }, 0) {
                // Because it sits directly in the container passed to attachToContainer, it is a
                // sibling of the returned layout rather than its child. It still receives models
                // through widgets.
                widgets.add(this)
                bindPlayerView(this@FeedVideoViewInflater.playerView)
                layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.BOTTOM)
                topPadding = 0
                bottomPadding = 0
            }
            // Added last, so as the top child of this FrameLayout it draws above the other
            // controls where they overlap.
            layout.ankoView({ VideoPlayTopIconView(it) }, 0) {
                widgets.add(this)
                bindPlayerView(this@FeedVideoViewInflater.playerView)
                layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.TOP)
            }
            return layout
        }

    }
}
