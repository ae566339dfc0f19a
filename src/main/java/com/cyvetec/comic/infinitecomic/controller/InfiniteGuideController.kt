/*
 * Shows a one-time slide-up guide animation in the comments container while the reader scrolls
 * vertically. onCreate looks up the container and registers a scroll callback on
 * VerticalController. Each scroll outside horizontal mode calls showGuide, which checks the
 * preference flag and the first and last visible items, then adds the guide view and plays its
 * animated webp. The preference is marked before the guide appears, so later scrolls return early,
 * and each end or failure of the animation runs hideGuide to remove it.
 */
package com.cyvetec.comic.infinitecomic.controller

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo
import com.cyvetec.comic.infinitecomic.widget.InfiniteComicGuideView
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.proxy.IKKGifPlayer
import com.cyvetec.utils.BizPreferenceUtils

class InfiniteGuideController(context: Context) : BaseComicDetailController(context) {
    private var guideDismissed = false
    private var containerLayout: FrameLayout? = null
    private var guideView: InfiniteComicGuideView? = null

    override fun onCreate() {
        super.onCreate()
        // This is null if the layout has no view with that id, and every later use of the
        // container is null-safe.
        containerLayout =
            viewAccess.findViewById(R.id.slide_comments_container)
        featureAccess.findController<VerticalController>(VerticalController::class.java).registerScrollListener(
            scrollCallback)
    }

    override fun onPause() {
        super.onPause()
        // Pausing only stops the gif. The guide view itself is removed solely through hideGuide.
        guideView?.stopGif()
    }

    private val scrollCallback: InfiniteScrollCallBackImpl = object : InfiniteScrollCallBackImpl() {
        override fun onScroll(info: ScrollInfo) {
            super.onScroll(info)
            if (!ComicUtil.isHorizontalScroll(dataProvider)) {
                showGuide()
            }
        }
    }
    private fun showGuide() {
        // Once the flag is set, every later scroll exits here before any lookup of visible items.
        if (!canShowGuide() || BizPreferenceUtils.isSlideUpGuideShown()) {
            return
        }
        val verticalController =
            featureAccess.findController<VerticalController>(VerticalController::class.java)
        val last = verticalController.findLastVisibleItemData()
        if (last != null && last.index > 0) {
            val first = verticalController.findFirstVisibleItemData()
            // The first visible item's index must be exactly 101 and the last visible item's index
            // must differ. For example, first 101 with last 102 shows the guide, while first 101
            // with last 101 does not. The index > 0 checks are already implied by the equality.
            if (first != null && first.index > 0 && first.index == 101 && last.index != 101) {
                // The flag is marked before showing, so the next scroll, which arrives while the
                // guide is still up, stops at the flag check.
                BizPreferenceUtils.markSlideUpGuideShown()
                // Clearing the container first leaves the guide as its only child.
                containerLayout?.removeAllViews()
                containerLayout?.visibility = View.VISIBLE
                guideView = InfiniteComicGuideView.show(containerLayout, UIUtil.getStringById(R.string.slide_to_up_read))
                // The normal end, the no-leak end and a load failure each call hideGuide.
                guideView?.loadGif("asset:///anim_slides_up_guide.webp",
                    object : KKGifPlayer.CallbackAdapter() {
                        override fun onEnd(forceStop: Boolean, player: IKKGifPlayer) {
                            super.onEnd(forceStop, player)
                            hideGuide()
                        }

                        override fun onNoLeakEnd(forceStop: Boolean, player: IKKGifPlayer?) {
                            super.onNoLeakEnd(forceStop, player)
                            hideGuide()
                        }

                        override fun onFailure(
                            player: IKKGifPlayer,
                            error: Throwable
                        ) {
                            super.onFailure(player, error)
                            hideGuide()
                        }
                    })
            }
        }
    }

    companion object {
        private val TAG: String = "InfiniteGuideController"
    }

    private fun hideGuide() {
        // Returns when the guide was never shown or has already been detached.
        if (guideView?.parent == null) return
        // Removal is posted to the container's message queue rather than done inside the player
        // callback, and guideView is cleared only when that posted block runs.
        containerLayout?.post {
            containerLayout?.removeView(guideView)
            containerLayout?.visibility = View.GONE
            guideView = null
        }
    }

    private fun canShowGuide() = !guideDismissed
}
