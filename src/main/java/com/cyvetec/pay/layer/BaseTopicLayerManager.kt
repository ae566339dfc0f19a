/*
 * Shows, refreshes and hides one pay layer inside an activity's content view, which is found by
 * the string tag "BaseTopicLayer". Showing adds a TopicBatchPayLayer and animates it in. Hiding
 * animates it out, removes it and posts PayLayerStatusHidedEvent. dismiss goes through the layer's
 * own back-press handling.
 */
package com.cyvetec.pay.layer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.pay.layer.batchpay.TopicBatchPayLayer
import com.cyvetec.pay.layer.data.TopicLayerData
import com.nineoldandroids.view.ViewHelper
import org.greenrobot.eventbus.EventBus

class BaseTopicLayerManager {
    companion object {
        fun dismiss(data: TopicLayerData?) : Boolean {
            val view = getLayerViewByTag(data?.activity)
            // Returns false when no tagged layer is attached; otherwise returns the result of
            // consumeBackPress, which is true.
            if (view is BaseTopicLayer) return view.consumeBackPress() else return false
        }

        private fun getLayerViewByTag(activity: Activity?) : BaseTopicLayer? {
            return (activity?.findViewById<View>(android.R.id.content) as ViewGroup?)?.findViewWithTag<View>("BaseTopicLayer") as? BaseTopicLayer
        }

        fun showOrRefreshBatchLayer(data: TopicLayerData?) {
            if (data == null) {
                return
            }
            val activity = data.activity ?: return
            val viewGroup = activity.findViewById<View>(android.R.id.content) as? ViewGroup
            val layer = viewGroup?.findViewWithTag<BaseTopicLayer>("BaseTopicLayer")
            // An already attached layer only gets the new data through onBindData; no view is
            // added and no entry animation runs.
            if (layer != null) {
                layer.onBindData(data)
                return
            }
            val view = TopicBatchPayLayer(activity)
            // getLayerViewByTag and hide use this tag to find the view later.
            view.tag = "BaseTopicLayer"
            viewGroup?.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            view.bindData(data)
            val backgroundView = view.backgroundView
            val layerContainer = view.layerContainer
            // On entry the background fades from 0 to 1 while the container slides up from one
            // screen height to 0, both over 300 ms. The end callbacks pin the final values.
            ViewAnimStream.create()
                .target(backgroundView)
                .alpha(*floatArrayOf(0f, 1f))
                .duration(300)
                .onAnimationEnd { _, _ ->
                    backgroundView.alpha = 1f
                }
                .target(layerContainer)
                .translationY(ScreenUtils.getScreenHeight().toFloat(), 0f)
                .duration(300)
                .onAnimationEnd { _, r ->
                    ViewHelper.setTranslationY(r, 0f)
                }
                .start()
        }

        fun hide(data : TopicLayerData?) {
            if (data == null) {
                return
            }
            val activity = data.activity
            val viewGroup = activity?.findViewById<View>(android.R.id.content) as? ViewGroup ?: return
            val layer = viewGroup.findViewWithTag<BaseTopicLayer>("BaseTopicLayer") ?: return
            // Exit mirrors entry. The view is removed only when the animation ends, and the event
            // is posted after removal, so a listener that calls hide again finds no tagged view
            // and returns.
            ViewAnimStream.create()
                .target(layer.backgroundView)
                .alpha(*floatArrayOf(1f, 0f))
                .duration(300)
                .target(layer.layerContainer)
                .translationY(0f, ScreenUtils.getScreenHeight().toFloat())
                .duration(300)
                .onAnimationEnd { _, _ ->
                    viewGroup.removeView(layer)
                    EventBus.getDefault().post(PayLayerStatusHidedEvent())
                }
                .start()
        }


    }
}
