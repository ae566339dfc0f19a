/*
 * Displays one meme image in an ImageView that fills the view, and can pop up a larger preview
 * above an anchor view. Assigning memeData does not redraw; refreshView must be called to show the
 * placeholder and start the MemeManager image load. showPreview and dismissPreview share the
 * single popupWindow reference, and every showPreview dismisses the previous popup before opening
 * a new one.
 */
package com.cyvetec.library.meme.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.meme.R
import com.cyvetec.library.meme.model.MemeData
import com.cyvetec.library.meme.model.MemeManager

/**
 * 用以展示、加载表情包图片的View
 */
class MemeView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * 表情展示View，展示表情包封面图
     */
    var iconView: ImageView = ImageView(context)

    /**
     * 具体的表情信息
     */
    var memeData: MemeData? = null
        set(value) {
            // Only stores a value that is not equal to the current one; redrawing is left to
            // refreshView.
            if (value != field) {
                field = value
            }
        }

    /**
     * Holds the latest preview popup so the next showPreview or dismissPreview can close it.
     */
    private var popupWindow: PopupWindow? = null

    init {
        iconView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        addView(iconView)
    }

    /**
     * 刷新表情显示，先展示占位图，再通过MemeManager加载表情图片
     */
    fun refreshView() {
        // A null memeData leaves the current image untouched.
        memeData?.apply {
            iconView.setImageResource(R.drawable.meme_placeholder)
            // The result is posted to the UI thread, and the identity check drops it if memeData
            // was reassigned while loading, for example when a recycled list cell now shows
            // another meme.
            MemeManager.loadMemeImage(this) { bitmap: Bitmap? ->
                iconView.post { if (memeData === this) iconView.setImageBitmap(bitmap) }
            }
        }
    }

    /**
     * 显示表情预览窗口，当长按表情图片时
     */
    fun showPreview(anchor: View) {
        dismissPreview()
        // The preview uses the bitmap already held by memeData; when it is null no popup is shown.
        memeData?.bitmap?.apply {
            val previewView = LayoutInflater.from(anchor.context).inflate(R.layout.meme_view_preview, null, false)
            // Measuring with UNSPECIFIED gives the preview's natural size, which sizes the popup
            // and sets its offset before it is attached.
            previewView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val iconView = previewView.findViewById<ImageView>(R.id.previewView)

            iconView.setImageBitmap(this)

            val location = intArrayOf(0, 0)
            // Window coordinates match the frame that showAtLocation uses with the anchor's
            // window.
            anchor.getLocationInWindow(location)
            //定义一个PopupWindow
            popupWindow = PopupWindow(previewView, previewView.measuredWidth, previewView.measuredHeight)
            popupWindow?.isOutsideTouchable = false
            // With the anchor top at 500 px, a preview 200 px tall and d = dpToPx(14), y = 500 -
            // 200 + d, so the popup sits above the anchor and overlaps it by d.
            popupWindow?.showAtLocation(
                    anchor,
                    Gravity.LEFT or Gravity.TOP,
                    location[0] + anchor.width / 2 - (previewView.measuredHeight / 2),
                    location[1] - previewView.measuredHeight + ResourcesUtils.dpToPx(14)
            )
        }
    }

    /**
     * 隐藏表情预览窗口
     */
    fun dismissPreview() {
        // Does nothing when no popup has been shown yet.
        popupWindow?.dismiss()
    }
}
