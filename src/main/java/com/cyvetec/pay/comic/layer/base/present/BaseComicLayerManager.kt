/*
 * Keeps at most one pay layer, tagged "BaseLayer", inside an activity's content container and lets
 * callers show it, hide it, ask whether it is showing, forward back presses and refresh its pay
 * item. No state is kept in fields, because the view hierarchy holds it all: every entry point
 * finds the current layer by that tag. show either refreshes a layer of the same type or swaps in
 * a new one, and it slides the first layer up from the bottom. hide removes the layer, and any
 * gift view, and posts ComicPayLayerShowingEvent(false).
 */
package com.cyvetec.pay.comic.layer.base.present

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.ReadComicTrackEvent
import com.cyvetec.comic.ui.listener.IPayLayerCreator
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.screenHeight
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.client.pay.abs.provider.internal.IPayAbsInnerService
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.pay.comic.event.ComicPayLayerShowingEvent
import com.cyvetec.pay.comic.layer.ad.view.ComicPreAdLockLayer
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.consume.view.CommonPayLayer
import com.cyvetec.pay.comic.layer.exclusive.ahead.view.ComicAheadLayerTestA
import com.cyvetec.pay.comic.layer.exclusive.lock.ComicNewLockLayer
import com.cyvetec.pay.comic.layer.gift.view.ComicGiftView
import com.cyvetec.pay.comic.layer.prelayer.prebuymember.view.ComicPreBuyMemberLayer
import com.cyvetec.pay.comic.layer.prelayer.prebuysend.view.ComicPreBuySendLayer
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.view.ComicPreTimeFreeLayer
import com.cyvetec.pay.comic.layer.prelayer.prewholefree.view.ComicPreWholeFreeLayer
import com.cyvetec.pay.comic.layer.timefree.view.ComicTimeFreeLayer
import com.nineoldandroids.view.ViewHelper
import org.greenrobot.eventbus.EventBus

/**
 * Holds only companion functions, so callers use it without an instance, and each call looks the
 * layer up again in the given activity.
 */
class BaseComicLayerManager {
    companion object {
        /**
         * Picks the layer class from payPopupType. The values 1 to 3 and 5 to 10 each map to one
         * layer, while 4 and any other value give null. A missing creator or activity also gives
         * null.
         */
        private fun createLayer(data: LayerData): BaseLayer? {
            return when (data.payPopupType) {
                1 -> data.payLayerCreator?.baseActivity?.let { ComicAheadLayerTestA(it) }
                2 -> data.payLayerCreator?.baseActivity?.let { ComicNewLockLayer(it) }
                3 -> data.payLayerCreator?.baseActivity?.let { CommonPayLayer(it, data) }
                5 -> data.payLayerCreator?.baseActivity?.let { ComicTimeFreeLayer(it) }
                6 -> data.payLayerCreator?.baseActivity?.let { ComicPreAdLockLayer(it) }
                7 -> data.payLayerCreator?.baseActivity?.let { ComicPreTimeFreeLayer(it) }
                8 -> data.payLayerCreator?.baseActivity?.let { ComicPreBuySendLayer(it) }
                9 -> data.payLayerCreator?.baseActivity?.let { ComicPreWholeFreeLayer(it) }
                10 -> data.payLayerCreator?.baseActivity?.let { ComicPreBuyMemberLayer(it) }
                else -> {
                    null
                }
            }
        }

        fun show(layerData: LayerData) {
            // Nothing is shown without a creator and its activity, because every layer needs the
            // activity to be built.
            val creator = layerData.payLayerCreator ?: return
            val activity = creator.baseActivity ?: return
            val popType = layerData.payPopupType
            val topHeight = layerData.toolbarHeight
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // An existing toolbar's current height wins, so the layer starts below it. If the
            // toolbar has not been laid out yet, its height and so the margin is 0. Without a
            // toolbar, the margin comes from layerData.toolbarHeight.
            if (activity.getToolBar() != null) {
                params.topMargin = activity.getToolBar()!!.height
            } else if (topHeight != 0) params.topMargin = topHeight else params.topMargin = layerData.toolbarHeight

            val container = activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as? ViewGroup
            var oldLayer = container?.findViewWithTag<BaseLayer>("BaseLayer")
            // Records whether a layer was already on screen before it may be removed below. This
            // later decides between posting the event at once and sliding the new layer in.
            val layerWasShowing = oldLayer is BaseLayer
            // an existing layer is reused when it can take the new data
            val useOld = oldLayer != null && oldLayer.isSameType(layerData)
            if (oldLayer != null && !useOld) {
                container?.removeView(oldLayer)
            }
            if (useOld) {
                oldLayer!!.refreshView(layerData)
            } else {
                // If no layer can be built for this type, the old one has already been removed.
                // The call then ends with no layer and no event.
                oldLayer = createLayer(layerData) ?: return
                oldLayer.type = popType
                // This tag is how hide, isLayerShowing, onLayerBackPressed and refreshLayerPayItem
                // find the layer later.
                oldLayer.tag = "BaseLayer"
                container?.addView(oldLayer, params)
                oldLayer.refreshView(layerData)
                // When a layer replaces one that was showing, it appears without animation, so the
                // showing event is posted at once.
                if (layerWasShowing) {
                    EventBus.getDefault().post(ComicPayLayerShowingEvent(true, layerData.payTopicId))
                }
                if (!layerWasShowing) {
                    // slide the new layer in from the bottom of the screen
                    ViewAnimStream.create(oldLayer)
                        .translationY(activity.screenHeight(), 0f)
                        .duration(UIUtil.getInteger(R.integer.content_slide_anim_duration).toLong())
                        .onAnimationEnd { _, owner ->
                            ViewHelper.setTranslationY(owner, 0f)
                            // For a first layer, the showing event is posted only after the slide
                            // ends, and translation is reset to 0 in case the animation did not
                            // leave it there.
                            EventBus.getDefault().post(ComicPayLayerShowingEvent(true, layerData.payTopicId))
                        }
                        .start()
                }
            }
            // Reached both after a refresh and after adding a new layer, but not after an early
            // return.
            oldLayer.fitsSystemWindows = true
            ReadComicTrackEvent(103).unregister()
        }

        fun hide(layerData: LayerData) {
            // Takes the activity from layerData.activity, not from the creator as show does.
            // Without it nothing is hidden.
            val activity = layerData.activity ?: return
            // This cast is not a safe cast, unlike the other entry points.
            val container = activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
            hideGiftLayer(container)
            hidePayPopLayer(container, layerData, activity)
        }

        private fun hideGiftLayer(container: ViewGroup) {
            // Removal is posted to run after the current message, so it does not change the
            // hierarchy while the caller is still running.
            container.post {
                val giftView = container.findViewWithTag<ComicGiftView>("ComicGiftView")
                if (giftView != null) container.removeView(giftView)
            }
        }

        /**
         * Does nothing when no tagged layer exists, so it posts no event in that case.
         */
        private fun hidePayPopLayer(container: ViewGroup, data: LayerData, activity: Activity) {
            val layerView = container.findViewWithTag<BaseLayer>("BaseLayer") ?: return
            // When isLayerSkipped is false, the layer is removed on the next loop pass with no
            // animation. When it is true, it slides down one screen height first, and the event
            // and removal wait for the animation to end.
            if (!data.isLayerSkipped) {
                container.post {
                    EventBus.getDefault()
                        .post(ComicPayLayerShowingEvent(false, data.payTopicId))
                    container.removeView(layerView)
                }
            } else {
                // slide the layer out to the bottom before removing it
                ViewAnimStream.create(layerView)
                    .translationY(0f, activity.screenHeight())
                    .duration(UIUtil.getInteger(R.integer.content_slide_anim_duration).toLong())
                    .onAnimationEnd { _, _ ->
                        EventBus.getDefault()
                            .post(ComicPayLayerShowingEvent(false, data.payTopicId))
                        container.removeView(layerView)
                    }
                    .start()
            }
        }

        fun onLayerBackPressed(creator: IPayLayerCreator?): Boolean {
            val container =
                creator?.baseActivity?.findViewById<View>(Window.ID_ANDROID_CONTENT) as? ViewGroup
            // Returns true only if a layer exists and its handleBackPress returns true. Returns
            // false when there is no activity or layer, so the caller can go on with its own back
            // handling.
            return (container?.findViewWithTag<View>("BaseLayer") as? BaseLayer)?.handleBackPress() == true
        }

        fun isLayerShowing(creator: IPayLayerCreator?): Boolean {
            val container =
                creator?.baseActivity?.findViewById<View>(Window.ID_ANDROID_CONTENT) as? ViewGroup
            // A view with this tag that is not a BaseLayer counts as not showing.
            return container?.findViewWithTag<View>("BaseLayer") is BaseLayer
        }

        fun refreshLayerPayItem(creator: IPayLayerCreator?, resultType: Int) {
            val container =
                creator?.baseActivity?.findViewById<View>(Window.ID_ANDROID_CONTENT) as? ViewGroup
            val layerView = container?.findViewWithTag<View>("BaseLayer")
            val service =
                ARouter.getInstance().navigation(IPayAbsInnerService::class.java)
            // The layer view may be null and is passed on as is. Nothing happens if the service
            // cannot be found.
            service?.bindViewState(layerView, resultType)
        }
    }

}
