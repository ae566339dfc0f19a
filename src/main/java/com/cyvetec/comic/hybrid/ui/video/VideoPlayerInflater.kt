/*
 * Builds a video player's overlay widgets lazily and forwards the player view and UI model to
 * them. attachToContainer places a view stub in the container. The first bindModel inflates it,
 * which creates each widget, records it in widgets and binds it to the player view stored by
 * bindPlayerView. Every bindModel then hands the model to all recorded widgets. bindPlayerView
 * must come before that first bindModel, since widgets take the player view only once, when they
 * are created.
 */
package com.cyvetec.comic.hybrid.ui.video

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.video.VideoPlayProgressView
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.businessbase.util.hide
import com.cyvetec.library.ui.view.performance.AnkoViewStub
import com.cyvetec.video.player.model.KKVideoUIWidgetModel
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import com.cyvetec.video.player.view.VideoPlayerWidgetManager
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.padding
import org.jetbrains.kuaikan.anko.wrapContent

class VideoPlayerInflater : VideoPlayerWidgetManager {

    /**
     * Set only by bindPlayerView and read when the overlay is inflated, so widgets get whatever
     * value it holds at that moment.
     */
    private var playerView: BaseVideoPlayerView? = null

    private val widgets = mutableListOf<VideoPlayerViewInterface<FeedUIWidgetModel>>()

    /**
     * Non-null only between attachToContainer and the first bindModel. Without attachToContainer,
     * bindModel finds no widgets and does nothing.
     */
    private var pendingStub: AnkoViewStub<View>? = null

    private val h5Component = VideoH5PlayerComponent()

    /**
     * Stays null until the first bindModel inflates the overlay.
     */
    var playBar: VideoPlayBarView? = null
        private set

    /**
     * Read at each back click rather than copied, so it can be set or changed after inflation.
     */
    var topBarListener: VideoTopBarListener? = null

    override fun bindPlayerView(playerView: BaseVideoPlayerView?) {
        // A null argument keeps the previously stored player view.
        playerView?.apply {
            this@VideoPlayerInflater.playerView = playerView
        }
    }

    override fun bindModel(model: KKVideoUIWidgetModel?) {
        // the widget views are only created once the first model arrives
        pendingStub?.apply {
            inflate()
            // Clearing the stub keeps later calls from inflating again, so they only push the new
            // model to the existing widgets.
            pendingStub = null
        }
        widgets.forEach {
            // The cast needs the model to be a FeedUIWidgetModel or null. Widgets receive it in
            // the order they were added: cover first, top bar last.
            it.setUIWidgetModel(model as FeedUIWidgetModel?)
        }
    }

    override fun attachToContainer(frameLayout: FrameLayout) {
        with(AnkoContext.createDelegate(frameLayout)) {
            // The stub sits in frameLayout, and its createView runs only when inflate is called.
            pendingStub = ankoView({ AnkoViewStub<View>(it) }, theme = 0) {
                createView = {
                    h5Component.createView(AnkoContext.createDelegate(frameLayout))
                }
            }
        }
    }

    private inner class VideoH5PlayerComponent : AnkoComponent<ViewGroup> {
        override fun createView(ui: AnkoContext<ViewGroup>): View {
            // Children are added in the order below, so each one is drawn over the ones before it.
            // The top bar is last and so sits above the top cover.
            return FrameLayout(ui.ctx).apply {
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                ankoView({ VideoCoverView(it) }, theme = 0) {
                    hide()
                    // Starts hidden, like the progress view, and relies on the model or player to
                    // show it.
                    widgets.add(this)
                    this.bindPlayerView(playerView)
                    layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                }

                ankoView({ VideoPlayOnEndStateView(it) }, theme = 0) {
                    widgets.add(this)
                    this.bindPlayerView(playerView)
                    layoutParams = FrameLayout.LayoutParams(matchParent, matchParent, Gravity.CENTER)
                }

                ankoView({ VideoPlayBarView(it) }, theme = 0) {
                    // Kept so callers can reach the bar directly after inflation.
                    playBar = this
                    widgets.add(this)
                    this.bindPlayerView(playerView)
                    padding = dip(6f)
                    layoutParams = FrameLayout.LayoutParams(matchParent, dip(45f), Gravity.BOTTOM)
                    backgroundResource = R.drawable.bg_postdetail_video_playbar
                }

                ankoView({ VideoPlayProgressView(it) }, theme = 0) {
                    widgets.add(this)
                    this.bindPlayerView(playerView)
                    hide()
                    layoutParams = FrameLayout.LayoutParams(dip(20f), dip(20f), Gravity.CENTER)
                }

                ankoView({ VideoWifiWarnView(it) }, theme = 0) {
                    widgets.add(this)
                    this.bindPlayerView(playerView)
                    layoutParams = FrameLayout.LayoutParams(matchParent, matchParent, Gravity.CENTER)
                }

                // A fixed 80dp band at the top, while the top bar above it takes only the height
                // it wraps to.
                val topCoverHeight = dip(80f)
                ankoView({ VideoTopCoverView(it) }, theme = 0) {
                    widgets.add(this)
                    this.bindPlayerView(playerView)
                    layoutParams = FrameLayout.LayoutParams(matchParent, topCoverHeight, Gravity.TOP)
                }

                ankoView({ VideoTopBar(it) }, theme = 0) {
                    widgets.add(this)
                    this.bindPlayerView(playerView)
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.TOP)
                    videoTopBarListener = object : VideoTopBarListener {
                        override fun onBackClick() {
                            // Forwards the click to the outer listener, if any.
                            topBarListener?.onBackClick()
                        }
                    }
                }
            }
        }

    }

}
