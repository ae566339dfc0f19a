/*
 * Wires a comic video banner's overlay views into a player container lazily. attachToContainer
 * adds only a stub. The first bindModel inflates the stub through the inner component, which
 * creates the info and loading views, registers them in playerViews and hands each the currently
 * stored player. Every bindModel then forwards the model to all registered views. bindPlayerView
 * must therefore be called before that first bindModel for the child views to receive a player.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cyvetec.community.video.model.comicbanner.ComicVideoBannerWidgetModel
import com.cyvetec.library.ui.view.performance.AnkoViewStub
import com.cyvetec.main.comicvideo.videoplayer.ComicVideoBannersLoadingView
import com.cyvetec.video.player.model.KKVideoUIWidgetModel
import com.cyvetec.video.player.util.beGone
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import com.cyvetec.video.player.view.VideoPlayerWidgetManager

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.matchParent

class ComicVideoBannerViewInflater: VideoPlayerWidgetManager {

    private var playerInfoView: ComicVideoBannerPlayerInfoView? = null
    private var playerView: BaseVideoPlayerView? = null

    /**
     * Non-null only between attachToContainer and the first bindModel.
     */
    private var viewStub: AnkoViewStub<View>? = null

    /**
     * Filled only when the component creates its views; every bound model is fanned out to these.
     */
    private val playerViews = mutableListOf<VideoPlayerViewInterface<KKVideoUIWidgetModel>>()

    override fun bindPlayerView(player: BaseVideoPlayerView?) {
        // Only stores the player; views that already exist keep whatever player they were given at
        // creation.
        player ?: return
        this@ComicVideoBannerViewInflater.playerView = player
    }

    /**
     * Creating the views is deferred until the stub is inflated, which happens in bindModel.
     */
    override fun attachToContainer(frameLayout: FrameLayout) {
        frameLayout.apply {
            val stub = AnkoViewStub<View>(context).apply{
                createView = { _: ViewGroup ->
                    component.createView(AnkoContext.createDelegate(frameLayout))
                }
            }
            addView(stub)
            viewStub = stub
        }
    }

    override fun bindModel(model: KKVideoUIWidgetModel?) {
        viewStub?.let {
            // Inflation runs once; clearing the stub makes later binds skip straight to forwarding
            // the model.
            it.inflate()
            viewStub = null
        }
        playerViews.forEach {
            // Models of other types are sent as null, so the info view returns early and keeps its
            // old content.
            if (model is ComicVideoBannerWidgetModel) {
                it.setUIWidgetModel(model)
            } else {
                it.setUIWidgetModel(null)
            }
        }
    }

    private val component = ComicVideoBannerComponent()

    /**
     * An inner class, so createView can write playerInfoView and playerViews and read playerView
     * on the manager.
     */
    private inner class ComicVideoBannerComponent : AnkoComponent<ViewGroup> {

        override fun createView(ui: AnkoContext<ViewGroup>):View {
            with(ui) {
                return FrameLayout(ui.ctx).apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

                    // player info view
                    val infoView = ComicVideoBannerPlayerInfoView(context)
                    playerInfoView = infoView
                    playerViews.add(infoView)
                    // Receives playerView as it is at creation time, or null if no player was
                    // bound yet.
                    infoView.bindPlayerView(playerView)
                    infoView.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent, Gravity.CENTER)
                    addView(infoView)

                    // loading view
                    val loadingView = ComicVideoBannersLoadingView(context)
                    loadingView.beGone()
                    playerViews.add(loadingView)
                    loadingView.bindPlayerView(playerView)
                    loadingView.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent,Gravity.CENTER)
                    addView(loadingView)

                }
            }
        }
    }

    /**
     * Does nothing before inflation, when playerInfoView is still null, and only updates the icon,
     * never the player.
     */
    fun setMute(muted:Boolean) {
        playerInfoView?.setMute(muted)
    }


}
