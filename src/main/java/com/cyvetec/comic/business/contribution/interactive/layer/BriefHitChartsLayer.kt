package com.cyvetec.comic.business.contribution.interactive.layer

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.TextView

/**
 * The small layer shown after a successful vote; a tap closes it.
 */
class BriefHitChartsLayer private constructor(
    private val listener: IBriefHitChartsLayerListener?
) {

    private var dialog: Dialog? = null

    fun show(activity: Activity) {
        // A dialog can't be shown on a finishing activity, so nothing is shown.
        if (activity.isFinishing) return
        // Built on the first show and reused after that, still bound to the first activity given.
        val shown = dialog ?: Dialog(activity).also { layer ->
            val text = TextView(activity).apply {
                text = "打榜成功"
                textSize = 16f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                // Black at about 80% opacity.
                setBackgroundColor(0xCC000000.toInt())
                // 24dp in pixels: 72 px at density 3.
                val padding = (24 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                // A tap reports onClose, then the dismiss reports onDismiss. An outside tap gives
                // only onDismiss.
                setOnClickListener {
                    listener?.onClose()
                    layer.dismiss()
                }
            }
            layer.setContentView(text)
            layer.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layer.setCanceledOnTouchOutside(true)
            layer.setOnDismissListener { listener?.onDismiss() }
            dialog = layer
        }
        shown.show()
    }

    companion object {
        fun create(activity: Activity, listener: IBriefHitChartsLayerListener?): BriefHitChartsLayer {
            return BriefHitChartsLayer(listener)
        }
    }
}
