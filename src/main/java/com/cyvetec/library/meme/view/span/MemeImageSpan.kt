/*
 * Draws a meme inside text as its bitmap, or as a placeholder drawable when no bitmap is loaded.
 * Either way the drawable is sized to width by height.
 */
package com.cyvetec.library.meme.view.span

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

import com.cyvetec.library.base.utils.px
import com.cyvetec.library.meme.R
import com.cyvetec.library.meme.model.MemeData

/**
 * 显示表情图片的span，没有图片时显示占位图
 **/
class MemeImageSpan(private val context: Context,
                    private val memeData: MemeData,
                    private val width: Int = 64.px,
                    private val height: Int = 64.px) : DynamicDrawableSpan() {

    /**
     * A fresh drawable is built on every call, so a bitmap loaded later shows up the next time the
     * span is drawn.
     */
    override fun getDrawable(): Drawable {
        val bitmap = memeData.bitmap
        return if (bitmap != null) {
            BitmapDrawable(context.resources, bitmap).apply {
                // The bounds force the bitmap into width by height whatever its own size,
                // stretching it if needed.
                setBounds(0, 0, width, height)
            }
        } else {
            context.resources.getDrawable(R.drawable.meme_placeholder, context.theme).apply {
                setBounds(0, 0, width, height)
            }
        }
    }

    /**
     * Converting the span to a string yields the meme code in brackets, not the image.
     */
    override fun toString(): String {
        return "[${memeData.memeCode}]"
    }
}
