/*
 * Turns a list of strings into one SpannableString whose pieces are separated by an image drawn
 * from a layout resource. The layout is inflated, measured at its natural size and drawn into a
 * bitmap, with a size-3 LruCache keyed by resource id consulted first. Blank strings are dropped,
 * one space goes between pieces, and each space is then covered by a CenterAlignImageSpan.
 */
package com.cyvetec.comic.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.ui.view.CenterAlignImageSpan

/**
 * 用布局渲染出的图片作为分隔符，拼接多段文字
 */
object SplitLineJointHelper {
    private val drawableCacheLazy: Lazy<LruCache<Int, BitmapDrawable>> = lazy { LruCache<Int, BitmapDrawable>(3) }

    fun buildJointText(
        context: Context,
        drawableResId: Int,
        list: List<String>
    ): SpannableString {
        val drawable = getDrawableCache()[drawableResId] ?: kotlin.run {
            val view = LayoutInflater.from(context).inflate(drawableResId, null)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val bitmap = renderViewToBitmap(view)
            BitmapDrawable(null, bitmap).apply {
                // After renderViewToBitmap has laid the view out, its width and height equal the
                // bitmap size, so the span draws it unscaled.
                setBounds(0, 0, view.width, view.height)
            }
        }
        // Dropping blank entries keeps two images from sitting side by side.
        val finalList = list.filter { !it.trim().isEmpty() }
        val finalStr = StringBuilder()
        finalList.forEachIndexed { index, s ->
            //图片分隔符的占位字符
            if (index != 0) finalStr.append(' ')
            finalStr.append(s)
        }
        val string = SpannableString(finalStr.toString())
        var currentIndex = 0
        // Example: ["ab", "c"] gives "ab c"; after "ab" currentIndex is 2, so the span covers
        // index 2 to 3, then the index moves to 4.
        finalList.forEachIndexed { index, s ->
            if (index != 0) {
                val imageSpan = CenterAlignImageSpan(drawable)
                string.setSpan(
                    imageSpan, currentIndex,
                    currentIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                currentIndex++
            }
            //操作下标，下一个
            currentIndex += s.length
        }
        return string
    }

    private fun renderViewToBitmap(view: View): Bitmap {
        // UNSPECIFIED specs let the layout choose its own size; a zero measured side makes
        // createBitmap throw.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap =
            Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight, Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun getDrawableCache(): LruCache<Int, BitmapDrawable> {
        return drawableCacheLazy.value
    }
}
