/*
 * Lays out a widget's frame images side by side in a LinearLayout after the base background
 * binding. Each image's width is its share of the shorter screen side, in proportion to its design
 * width, and the last image takes the remainder so the row adds up exactly. The tallest image's
 * scaled height is used as the height of every view in the row. Each image gets a new FIT_XY view
 * loaded through bindImage, and it is clickable only when jumpFields has an entry at its index.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.rest.model.Widget
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BaseClient

import kotlin.math.min

class InfiniteImageWidgetVH(view: View?, adapterController: IInfiniteAdapterController) :
    InfiniteBaseWidgetVH(view!!, adapterController) {

    override fun bindBackground(layout: LinearLayout?, c: Widget.ComicWidget?, f: Boolean, context: Context?) {
        super.bindBackground(layout, c, f, context)
        //帧数据
        if (Utility.size(c!!.images) == 0) {
            // With no images, only the base background binding is applied.
            return
        }
        // The smaller screen dimension, so the row width is the short side whatever the
        // orientation.
        val maxWidth = min(BaseClient.screenHeight, BaseClient.screenWidth)
        var totalWidth = 0
        var imageHeight = 0
        var tallestIndex = 0
        // tallestIndex marks the tallest image; its scaled height becomes the row height.
        for ((index, image) in c.images.withIndex()) {
            totalWidth += image.width
            // Strict comparison means ties keep the earliest image as tallest.
            if (imageHeight < image.height) {
                imageHeight = image.height
                tallestIndex = index
            }
        }
        // Example: maxWidth 1080 and widths 300, 300, 400 give a total of 1000, so the views are
        // 324, 324 and 1080 − 648 = 432. A zero total leaves every _width unchanged.
        if (totalWidth > 0) {
            var usedWidth = 0
            for ((index, image) in c.images.withIndex()) {
                if (index != c.images.size - 1) {
                    image._width = (maxWidth.toDouble() * image.width / totalWidth).toInt()
                    usedWidth += image._width
                } else {
                    image._width = maxWidth - usedWidth//为了解决相加像素，有可能和总的设计稿定义的像素差一个两个像素
                }
            }
        }
        // The tallest image keeps its aspect ratio: 400×600 scaled to width 432 becomes 648 high,
        // and that height is applied to all views.
        if (c.images[tallestIndex].width > 0) {
            c.images[tallestIndex]._height =
                (c.images[tallestIndex]._width.toDouble() * c.images[tallestIndex].height / c.images[tallestIndex].width).toInt()
            imageHeight = c.images[tallestIndex]._height
        }

        for ((i, image) in c.images.withIndex()) {
            val imageView = KKSimpleDraweeView(context)
            imageView.adjustViewBounds = true

            val params: LinearLayout.LayoutParams
            // Falls back to wrap_content whenever either the computed width or the row height is
            // not positive.
            if (image._width > 0 && imageHeight > 0) {
                params = LinearLayout.LayoutParams(image._width, imageHeight)
            } else {
                params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            imageView.layoutParams = params
            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
            layout!!.addView(imageView)
            bindImage(c, f, context, image, imageView, true)

            // Images beyond the end of jumpFields, or every image when it is null, get no click
            // listener.
            if (c.jumpFields == null || i >= c.jumpFields.size) continue
            imageView.setOnClickListener { view ->
                if (TeenageAspect.isClickAllowed(view)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(view)
                // Passes the same index i that was checked against jumpFields above.
                bindImageClick(
                    imageView,
                    c,
                    image,
                    i,
                    f
                )
                TrackAspect.onViewClickAfter(view)
            }
        }
    }
}
