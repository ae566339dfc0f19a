/*
 * Builds a bottom overlay for a feed video: a play-control view on top and an interaction row
 * below it, both created in code through an Anko delegate on this RelativeLayout. bindPlayerView
 * hands one player view to both children. setUIWidgetModel always forwards the model to the
 * control view, but it detaches the interaction row or reattaches it depending on the model. The
 * control view asks the replaceable canPlayWhenIsInMobileNetWork lambda whether play must be
 * reconfirmed.
 */
package com.cyvetec.community.video

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.RelativeLayout
import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.video.player.util.beGone
import com.cyvetec.video.player.util.beInvisible
import com.cyvetec.video.player.util.beVisible
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.CustomViewPropertiesKt
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.internals.AnkoInternals
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent

class VideoPlayBottomBarView : RelativeLayout, VideoPlayerViewInterface<FeedUIWidgetModel> {

    private val mode = 1
    private lateinit var videoPlayControlView: VideoPlayControlView
    /**
     * Callers may replace this lambda; with the default of false, the control view's
     * needReconfirmPlay returns true.
     */
    var canPlayWhenIsInMobileNetWork:() -> Boolean = {
        false
    }
    private lateinit var videoPlayInteractionView: VideoPlayInteractionView

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        backgroundResource = R.drawable.mask_vertical_00000000_99000000
        val manager: ViewManager = AnkoContext.createDelegate(this)

        // An anonymous subclass lets the control view's hooks read this outer view's lambda and
        // adjust its own fullscreen and mute buttons.
        videoPlayControlView = (object : VideoPlayControlView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)) {
            override fun needReconfirmPlay(): Boolean {
                return !canPlayWhenIsInMobileNetWork()
            }

            override fun onScreenModeChanged(screenState: Int) {
                // Screen state 4 shows the fullscreen button selected and 2 shows it unselected.
                // Any other value makes it invisible, so it keeps its space in the layout.
                when (screenState) {
                    4 -> {
                        videoPlayControlComponent.mBottomFullscreen.beVisible()
                        videoPlayControlComponent.mBottomFullscreen.isSelected = true
                    }
                    2 -> {
                        videoPlayControlComponent.mBottomFullscreen.beVisible()
                        videoPlayControlComponent.mBottomFullscreen.isSelected = false
                    }
                    else -> {
                        videoPlayControlComponent.mBottomFullscreen.beInvisible()
                    }
                }
            }

            override fun onPlayerScreenStateChanged(screenState: Int) {
                // The mute button is set gone on every player screen-state change, whatever the
                // new state is.
                videoPlayControlComponent.muteBtn.beGone()
            }
        }).apply {
            // The interaction row's BELOW rule refers to this id, so the two values must change
            // together.
            id = 1
        }
        AnkoInternals.addView(manager, videoPlayControlView)
        videoPlayControlView.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)

        videoPlayInteractionView = VideoPlayInteractionView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)).apply {
            bottomPadding = dip(16f)
        }
        AnkoInternals.addView(manager, videoPlayInteractionView)
        // placed below the control view (id 1)
        videoPlayInteractionView.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
            addRule(RelativeLayout.BELOW, 1)
            leftMargin = videoPlayInteractionView.dip(6f)
            topMargin = videoPlayInteractionView.dip(8f)
            rightMargin = videoPlayInteractionView.dip(6f)
        }
    }

    /**
     * A null player view binds nothing; otherwise the control view and then the interaction row
     * are bound to the same player.
     */
    override fun bindPlayerView(view: BaseVideoPlayerView?) {
        view?.apply {
            videoPlayControlView.bindPlayerView(this)
            videoPlayInteractionView.bindPlayerView(this)
        }
    }

    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {
        // A null model returns early, so both children keep whatever model they showed before.
        if (model == null) {
            return
        }
        videoPlayControlView.setUIWidgetModel(model)
        // With comments and no like, the interaction row is removed from the layout rather than
        // given the model; any other model adds it back.
        if (model.commentCount > 0 && !model.isLiked) {
            // The row is removed from whatever parent it currently has; if that parent is not a
            // ViewGroup, the safe cast makes this a no-op.
            videoPlayInteractionView.parent?.let { (it as? ViewGroup)?.removeView(videoPlayInteractionView) }
        } else {
            // The row is added only when detached, because adding a view that already has a parent
            // throws. addView reuses the layout params set in init, so the row keeps its BELOW
            // rule and margins.
            if (videoPlayInteractionView.parent == null) {
                addView(videoPlayInteractionView)
            }
            videoPlayInteractionView.setUIWidgetModel(model)
        }
    }
}
