/*
 * Turns comic detail data into the geometry that auto-read scrolls through: frame scroll ranges
 * shifted for inserted widgets, and a list of item heights in which comic images are scaled to the
 * screen's short side and non-comic widgets are spliced in at their sparse positions. Widget
 * heights go through getWidgetsHeight, which picks one of three image-sizing helpers by an
 * item-height code. createReadFrames and buildImageInfos both add the same widgetHeight once per
 * gap between images, so frame offsets line up with item heights. getStackedImagesHeight also
 * writes _width and _height back onto the images it measures.
 */
package com.cyvetec.auto

import android.util.SparseArray
import com.cyvetec.auto.data.Automatic
import com.cyvetec.auto.data.FrameBean
import com.cyvetec.auto.data.FrameContentBean
import com.cyvetec.auto.data.KKAutoImageViewInfo
import com.cyvetec.auto.data.KKAutoReadContent
import com.cyvetec.auto.data.KKAutoReadFrame
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.rest.model.ComicDetailImageInfo
import com.cyvetec.comic.rest.model.Widget
import com.cyvetec.comic.rest.model.Widget.ComicWidget
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.utils.BaseClient

object AutoReadUtil {

    /**
     * 创建动态播报单帧数据
     *
     * @param automatic 漫画信息
     * @param widgetHeight  非动态播报控件高度
     */
    @JvmStatic
    fun createReadFrames(automatic: Automatic?, widgetHeight: Int): List<KKAutoReadFrame> {
        // A null automatic or a null frames list gives an empty list, never null.
        val readFrames: MutableList<KKAutoReadFrame> = ArrayList()
        if (automatic == null) {
            return readFrames
        }
        val frames: List<FrameBean>? = automatic.frames
        frames?.forEachIndexed { i, frame ->
            val readContents: MutableList<KKAutoReadContent> = ArrayList()
            frame.content?.let { content ->
                for (ct: FrameContentBean in content) {
                    val readContent = KKAutoReadContent()
                    readContent.begin = ct.begin
                    readContent.end = ct.end
                    readContent.type = ct.type ?: ""
                    readContent.index = ct.charNum
                    readContent.scale = ct.weight
                    readContents.add(readContent)
                }
            }
            val readFrame = KKAutoReadFrame()
            // Frame i has i widget gaps before it, so its range is shifted by i widget heights.
            // With widgetHeight 100, frame 2 with begin 500 and end 800 becomes 700 to 1100,
            // because its end also includes the gap that follows it. The last frame keeps its
            // given end.
            readFrame.begin = frame.begin + i * widgetHeight
            readFrame.end = if (i != frames.size - 1) (frame.end + (i + 1) * widgetHeight) else frame.end
            readFrame.content = readContents
            readFrames.add(readFrame)
        }
        return readFrames
    }

    /**
     * 构建漫画图片的高度信息
     * @param widgetHeight 正常控件高度
     */
    @JvmStatic
    fun buildImageInfos(response: ComicDetailResponse, widgetHeight: Int): List<KKAutoImageViewInfo> {
        val imageInfos: MutableList<KKAutoImageViewInfo> = ArrayList()
        if (response.imageInfos.isNullOrEmpty()) {
            return imageInfos
        }
        // Every comic image is given the short side as its width.
        val width: Int = BaseClient.getShortSide()
        imageInfos.addAll(response.imageInfos.mapIndexed { i, definitionImageInfo ->
            val height = if (definitionImageInfo.width == 0)
                0
            else
                definitionImageInfo.height * width / definitionImageInfo.width
            // Every image except the last gets widgetHeight added, which matches the frame shift
            // in createReadFrames.
            val extraHeight = if (i != response.imageInfos.lastIndex) widgetHeight else 0
            KKAutoImageViewInfo(width, height + extraHeight)
        })
        val sparseArray: SparseArray<Widget>? = response.sparseWidgets
        if (sparseArray == null || sparseArray.size() == 0) {
            return imageInfos
        }
        (0 until sparseArray.size()).forEach { i ->
            val position = sparseArray.keyAt(i)
            val widget = sparseArray.valueAt(i)
            val length = imageInfos.size
            // SparseArray keys come in ascending order, so each key is an index in the final list
            // that already counts widgets inserted before it. A key equal to the current size
            // appends, and keys outside 0..size are skipped.
            if (position in 0..length) {
                val height = when {
                    widget.isSlideWidget -> getWidgetsHeight(widget.comicWidgets, 121)
                    widget.isVideoWidget -> getWidgetsHeight(widget.comicWidgets, 122)
                    else -> getWidgetsHeight(widget.comicWidgets, 118)
                }
                imageInfos.add(position, KKAutoImageViewInfo(width, height))
            }
        }
        return imageInfos
    }

    /**
     * 获取非漫画的控件对应高度
     */
    @JvmStatic
    fun buildWidgetHeightPairs(response: ComicDetailResponse): List<Pair<Int?, Int?>> {
        // Gives (position, height) pairs in ascending key order, with the same height rules as
        // buildImageInfos but without its range check.
        val sparseArray: SparseArray<Widget>? = response.sparseWidgets
        if (sparseArray == null || sparseArray.size() == 0) {
            return listOf()
        }
        val pairs = mutableListOf<Pair<Int?, Int?>>()
        (0 until sparseArray.size()).forEach { i ->
            val position = sparseArray.keyAt(i)
            val widget = sparseArray.valueAt(i)
            val height = when {
                widget.isSlideWidget -> getWidgetsHeight(widget.comicWidgets, 121)
                widget.isVideoWidget -> getWidgetsHeight(widget.comicWidgets, 122)
                else -> getWidgetsHeight(widget.comicWidgets, 118)
            }
            pairs.add(position to height)
        }
        return pairs
    }

    /**
     * Null or empty input gives 0; otherwise the result is the sum of each sub-widget's height,
     * and a single sub-widget is just that sum taken over one element.
     */
    private fun getWidgetsHeight(comicWidgets: List<ComicWidget>?, itemHeight: Int): Int {
        if (comicWidgets.isNullOrEmpty()) {
            return 0
        }
        return if (comicWidgets.size == 1) {
            getWidgetHeight(comicWidgets[0], itemHeight)
        } else {
            comicWidgets.sumBy { widget -> getWidgetHeight(widget, itemHeight) }
        }
    }

    // 118：普通控件，121：轮播控件，122：视频控件
    private fun getWidgetHeight(widget: ComicWidget, itemHeight: Int): Int {
        // An unknown code, or a widget.type other than 1 or 2 under 121, gives height 0.
        return when (itemHeight) {
            118 -> getStackedImagesHeight(widget)
            121 ->
                when (widget.type) {
                    1 -> getStackedImagesHeight(widget)
                    2 -> getSingleImageHeight(widget)
                    else -> 0
                }
            122 -> getPaddedImageHeight(widget)
            else -> 0
        }
    }

    /**
     * Lays the images side by side across the screen width in proportion to their source widths,
     * then returns the height of the tallest source image scaled to its assigned width.
     */
    private fun getStackedImagesHeight(widget: ComicWidget): Int {
        val images = widget.images
        if (images.isNullOrEmpty()) {
            return 0
        }
        val screenWidth: Int = BaseClient.getShortSide()
        var width = 0
        var height = 0
        var position = 0
        images.forEachIndexed { index, img ->
            width += img.width
            if (height < img.height) {
                height = img.height
                position = index
            }
        }
        if (width <= 0) {
            return 0
        }
        var widthTemp = 0
        // The last image gets the remainder, so rounding leaves no gap. With screen 1080 and
        // widths 100 and 200, the first image gets 360 and the last gets 720.
        images.forEachIndexed { index, img ->
            if (index != images.lastIndex) {
                img._width = (screenWidth * img.width * 1.0 / width).toInt()
                widthTemp += img._width
            } else {
                img._width = screenWidth - widthTemp
            }
        }
        val image = widget.images[position]
        if (image.width <= 0) {
            return 0
        }
        // Continuing the example, if the tallest image is 200x400 and has been assigned 720, its
        // height is 720*400/200 = 1440.
        image._height = (image._width * image.height * 1.0 / image.width).toInt()

        return image._height
    }

    private fun getSingleImageHeight(widget: ComicWidget): Int {
        val images = widget.images
        if (images.isNullOrEmpty()) {
            return 0
        }
        val image = widget.images[0]
        if (image.width <= 0 || image.height <= 0) {
            return 0
        }
        // Fits the first image into the short side minus 66dp and divides by its aspect ratio. For
        // example, 882px available and an image of 400x200 (ratio 2) gives 441. A non-positive
        // dimension gives 0.
        return ((BaseClient.getShortSide() - UIUtil.dpToPx(66f)) / (image.width * 1f / image.height)).toInt()
    }

    private fun getPaddedImageHeight(widget: ComicWidget): Int {
        val images = widget.images
        if (images.isNullOrEmpty()) {
            return 0
        }
        val image = widget.images[0]
        // The available width leaves 12dp of padding on each side, and the same 24dp is added back
        // to the height. A non-positive source width is replaced by the available width, so the
        // raw image height is used unscaled.
        val width = BaseClient.getShortSide() - UIUtil.getDimensionPixelSize(R.dimen.dimens_12dp) * 2
        val height = image.width.let { if (it <= 0) width else it }
        return (image.height * width * 1f / height).toInt() + UIUtil.getDimensionPixelSize(R.dimen.dimens_12dp) * 2
    }
}
