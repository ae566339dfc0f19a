package com.cyvetec.performance.fps

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvetec.library.base.manager.ActivityRecordMgr

/**
 * Shows the latest FPS slice in a small label over the top activity, coloured by its grade.
 */
class FPSMonitorViewManager {

    private var label: TextView? = null
    private var visible = false

    fun show() {
        visible = true
        // With no top activity and no earlier label, attach returns null and only the flag
        // changes.
        attach()?.visibility = View.VISIBLE
    }

    fun hide() {
        visible = false
        label?.visibility = View.GONE
    }

    fun update(slice: FPSSlice) {
        // Slices arriving while hidden are dropped, so no label is created or moved for them.
        if (!visible) {
            return
        }
        val view = attach() ?: return
        view.text = "FPS ${slice.fps}  drop ${slice.droppedFrames}"
        // Each grade has its own translucent background. The when is exhaustive, so a new Metric
        // value needs a branch here.
        view.setBackgroundColor(
            when (slice.metric) {
                FPSSlice.Metric.GOOD -> 0xCC2E7D32.toInt()
                FPSSlice.Metric.MEDIUM -> 0xCCF9A825.toInt()
                FPSSlice.Metric.BAD -> 0xCCC62828.toInt()
            }
        )
    }

    /** The label, moved onto the current top activity's window when that has changed. */
    private fun attach(): TextView? {
        // Without a top activity or decor view, the last label is kept as is, even if it still
        // sits on an earlier window.
        val activity = ActivityRecordMgr.getInstance().getTopActivity() ?: return label
        val decor = activity.window?.decorView as? ViewGroup ?: return label
        // A label belongs to the activity it was created with, so another activity gets a new one.
        val view = label?.takeIf { it.context == activity } ?: TextView(activity).apply {
            setTextColor(Color.WHITE)
            textSize = 12f
            setPadding(12, 6, 12, 6)
            setBackgroundColor(0xCC2E7D32.toInt())
            text = "FPS --"
        }
        // A view can have only one parent, so the old label and the view are detached before
        // addView.
        if (view.parent !== decor) {
            (label?.parent as? ViewGroup)?.removeView(label)
            (view.parent as? ViewGroup)?.removeView(view)
            decor.addView(
                view,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP or Gravity.END
                )
            )
        }
        label = view
        return view
    }
}
