/*
 * Tracks the widget views laid over an ad player. attachToContainer creates a loading spinner and
 * adds it to both the container and the list. attachViews adds and binds only the views not yet
 * listed. bindModel pushes a model to every listed widget.
 */
package com.cyvetec.ad.view.video

import android.widget.FrameLayout

import com.cyvetec.video.player.model.KKVideoUIWidgetModel
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import com.cyvetec.video.player.view.VideoPlayerWidgetManager

/**
 * 广告插件管理器
 *
 */

class AdVideoPlayerViewInflaterManager : VideoPlayerWidgetManager {
    private var playerView: BaseVideoPlayerView? = null
    private val widgetViews: MutableList<VideoPlayerViewInterface<AdVideoPlayViewModel>> = ArrayList()

    /**
     * A null argument is ignored, so any earlier player view is kept.
     */
    override fun bindPlayerView(playerView: BaseVideoPlayerView?) {
        if (playerView != null) {
            this.playerView = playerView
        }
    }

    override fun attachToContainer(frameLayout: FrameLayout) {
        //添加loading
        val loadingView = AdVideoLoadingView(frameLayout.context)
        widgetViews.add(loadingView)
        loadingView.attachTo(frameLayout)
    }

    fun attachViews(
        videoPlayerViews: Array<out VideoPlayerViewInterface<AdVideoPlayViewModel>>,
        model: AdVideoPlayViewModel?
    ) {
        // With no model, no view is attached.
        if (model == null) {
            return
        }
        val missingViews: MutableList<VideoPlayerViewInterface<AdVideoPlayViewModel>> =
            ArrayList()
        for (kkVideoPlayerViewInterface in videoPlayerViews) {
            // Uses list equality. A view repeated within videoPlayerViews is not yet in
            // widgetViews when it is checked, so both copies are added and bound.
            if (widgetViews.contains(kkVideoPlayerViewInterface)) {
                continue
            }
            missingViews.add(kkVideoPlayerViewInterface)
        }
        for (view in missingViews) {
            widgetViews.add(view)
            view.bindPlayerView(playerView)
            view.setUIWidgetModel(model)
        }
    }

    override fun bindModel(model: KKVideoUIWidgetModel?) {
        for (widgetView in widgetViews) {
            // A model of any other type reaches every widget as null.
            widgetView.setUIWidgetModel(model as? AdVideoPlayViewModel)
        }
    }
}
