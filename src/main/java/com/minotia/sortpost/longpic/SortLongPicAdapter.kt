/*
 * Turns a list of picked media into RecyclerView rows that can be reordered: plain images, GIFs,
 * and long images cut into width-sized slices, with one row for each slice. buildItems walks
 * localMedias in order and makes group items; a long image's head item holds its later slices in
 * sliceBeans. The row count is the number of groups plus all their slices. resolvePosition and
 * getItemViewType walk that structure to map a flat row to a group and a slice. Edits change
 * localMedias and then rebuild or trim items, and holder events are passed on to callBack.
 */
package com.minotia.sortpost.longpic

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.fresco.FrescoImageHelper
import com.luck.picture.lib.PictureFileProvider
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.MediaConstant
import com.minotia.resultbean.MediaResultBean
import com.minotia.resultbean.SortLongPicBean
import com.minotia.sortpost.longpic.region.impl.FileBitmapRegionDecoder
import com.minotia.sortpost.longpic.region.interface_.ImageRegionDecoder
import com.yalantis.ucrop.util.BitmapLoadUtils
import java.io.File

fun File.toUri(context: Context): Uri {
    return getUri(this, context)
}

/**
 * On API 23 and above a content Uri is made through FileProvider with the picture library's
 * authority; on older versions a plain file Uri is used.
 */
private fun getUri(file: File, context: Context): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        FileProvider.getUriForFile(
            context,
            PictureFileProvider.AUTHORITY,
            file
        )
    } else {
        Uri.fromFile(file)
    }
}

class SortLongPicAdapter constructor(
    context: Context,
    localMedias: List<MediaResultBean>,
    private val screenWidth: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context? = context

    companion object {
        /**
         * These values are returned by getItemViewType and are used in onCreateViewHolder to
         * choose the holder class.
         */
        private val TYPE_LONG_IMAGE = 0
        private val TYPE_IMAGE = 1
        private val TYPE_GIF = 2
        private val TYPE_LONG_IMAGE_CHILD = 3

        /**
         * Exposes the TYPE_IMAGE value (1) outside the class.
         */
        fun getImageType(): Int {
            return TYPE_IMAGE
        }
    }

    /**
     * Result of resolvePosition. groupPosition indexes items; childPosition indexes that group's
     * sliceBeans, or is -1 for the group row itself.
     */
    class Position {
        var groupPosition = 0
        var childPosition = -1
    }

    var selectMode = false
        set(value) {
            field = value
            selectListeners.forEach { it.invoke(field) }
        }

    internal var callBack: SortLongPicAdapterCallBack? = null
    /**
     * Cached row count that getItemCount returns. updateItemCount recomputes it after each build
     * or removal.
     */
    private var itemCount: Int? = 0
    /**
     * Keyed by the long image's edit path. Every slice of one image shares a single decoder, and
     * rebuilds reuse it until releaseDecoders empties the map.
     */
    private val decoders = mutableMapOf<String, ImageRegionDecoder>()

    /**
     * 分组数据，长图的切片保存在首条 item 的 sliceBeans 中
     */
    private var items = mutableListOf<SortLongPicBean>()
    /**
     * This mutable copy is what removals and swaps change; the caller's list is left as it was.
     */
    private var localMedias: MutableList<MediaResultBean>? = localMedias.toMutableList()

    /**
     * 选中监听
     */
    private val selectListeners = mutableListOf<((Boolean) -> Unit)>()

    init {
        // Items are built first and then counted; getItemCount stays 0 until the count is set.
        buildItems(this.localMedias)
        updateItemCount()
    }

    private fun updateItemCount() {
        var count = 0
        // Example: [image, long image with 2 slices, gif] gives 1 + (1 + 2) + 1 = 5 rows.
        items.forEach { count += (getChildCount(it) + 1) }
        itemCount = count
    }


    private fun getChildCount(itemBean: SortLongPicBean): Int {
        return itemBean.sliceBeans?.size ?: 0
    }

    private fun buildItems(localMedias: List<MediaResultBean>?) {
        localMedias?.forEach { media ->
            when {
                isGif(media) -> {
                    val item = createGifItem(media)
                    items.add(item)
                }
                isLongImage(media) -> {
                    // A long image with no image bean adds no item at all.
                    val image = media.image ?: return@forEach
                    val longPicPath = MediaConstant.getImageBeanEditPath(media.image)
                    // For a compressed image the size is read from the cropped file; otherwise the
                    // bean's stored width and height are used.
                    val (width, height) = if (image.compressed) {
                        val cropPath = image.pathBean?.cropPath
                        val widthAndHeight = BitmapLoadUtils.getImageWH(cropPath)
                        widthAndHeight[0] to widthAndHeight[1]
                    } else {
                        image.width to image.height
                    }
                    // 按宽度切分的份数
                    val sliceNum = if (height % width < width) {
                        height / width + 1
                    } else {
                        height / width
                    }
                    if (longPicPath.isNullOrEmpty()) {
                        // Without an edit path the media is kept as a plain image item, so items
                        // stay aligned with localMedias, and the loop goes on with the next media.
                        items.add(createImageItem(media))
                        return@forEach
                    }
                    /**
                     * 首条长图item
                     */
                    val item = createLongImageItem(
                        media, image,
                        width, width,
                        longPicPath
                    )
                    // The children are attached to the head item before it is added, so
                    // updateItemCount sees them.
                    addChildItems(sliceNum, media, image, width, height, item, longPicPath)
                    items.add(item)
                }
                else -> {
                    val item = createImageItem(media)
                    items.add(item)
                }
            }
        }
    }

    private fun createImageItem(media: MediaResultBean): SortLongPicBean {
        val item = createItem(media)
        item.itemType = TYPE_IMAGE
        return item
    }

    private fun createGifItem(media: MediaResultBean): SortLongPicBean {
        val item = createItem(media)
        item.itemType = TYPE_GIF
        return item
    }

    private fun createLongImageItem(
        media: MediaResultBean,
        image: MediaResultBean.ImageBean,
        width: Int,
        height: Int,
        longPicPath: String
    ): SortLongPicBean {
        val item = SortLongPicBean()
        item.mediaId = media.mediaId
        item.musicBean = media.music
        item.videoBean = media.video
        item.itemType = TYPE_LONG_IMAGE
        val drawingBean = image.copy()
        // Each non-last slice is drawn as a screenWidth square, because its source region is also
        // a square.
        drawingBean.width = screenWidth
        drawingBean.height = screenWidth
        item.mRect = Rect(0, width * 0, height * 1, width * 1)
        item.imageBean = drawingBean
        attachDecoder(longPicPath, item)
        item.sliceIndex = com.luck.picture.lib.R.drawable.bg_post_detail_image_placeholder_logo
        // The edit path string is parsed as a Uri to initialise the shared decoder. This is
        // skipped when context is null.
        context?.let { item.regionDecoder?.init(it, Uri.parse(longPicPath)) }
        return item
    }

    private fun attachDecoder(longPicPath: String, item: SortLongPicBean) {
        // A decoder already stored for the path is reused; otherwise a new FileBitmapRegionDecoder
        // is created and stored for later lookups.
        val decoder = decoders[longPicPath] ?: FileBitmapRegionDecoder()
        decoders[longPicPath] = decoder
        item.regionDecoder = decoder
    }

    private fun addChildItems(
        sliceNum: Int,
        media: MediaResultBean,
        image: MediaResultBean.ImageBean,
        width: Int,
        height: Int,
        item: SortLongPicBean,
        longPicPath: String
    ) {
        val childItems = mutableListOf<SortLongPicBean>()
        // Child i covers source rows width*i up to width*(i+1); the head item already holds slice
        // 0.
        for (i in 1 until sliceNum) {
            val childItem = SortLongPicBean()
            childItem.mediaId = media.mediaId
            childItem.musicBean = media.music
            childItem.videoBean = media.video
            childItem.itemType = TYPE_LONG_IMAGE_CHILD
            val drawingBean = image.copy()
            drawingBean.width = screenWidth
            // 最后一片按剩余高度缩放
            if (i == sliceNum - 1) {
                // Example: width 1000, height 2500, screenWidth 1080 and i = 2 give remainHeight
                // 500. The scale is 1000/1080 ≈ 0.926, so the drawn height is 540.
                val remainHeight = height - (width * i)
                drawingBean.height = (remainHeight.toFloat() / (width.toFloat() / screenWidth)).toInt()
            } else {
                drawingBean.height = screenWidth
            }
            // The last slice's bottom edge is the full image height rather than the next multiple
            // of width.
            childItem.mRect = Rect(0, width * i, width, if (i == sliceNum - 1) height else width * (i + 1))
            childItem.imageBean = drawingBean
            attachDecoder(longPicPath, childItem)
            childItem.sliceIndex = com.luck.picture.lib.R.drawable.bg_post_detail_image_placeholder_logo
            context?.let { childItem.regionDecoder?.init(it, Uri.parse(longPicPath)) }
            childItems.add(childItem)
        }
        item.sliceBeans = childItems
    }

    private fun createItem(media: MediaResultBean): SortLongPicBean {
        val item = SortLongPicBean()
        item.mediaId = media.mediaId
        // The media's image bean is used as it is, while long image items get image.copy() with a
        // changed size.
        item.imageBean = media.image
        item.musicBean = media.music
        item.videoBean = media.video
        return item
    }

    private fun isGif(localMedia: MediaResultBean?): Boolean {
        val pictureType = localMedia?.image?.pictureType ?: ""
        return PictureMimeType.isGif(pictureType)
    }

    private fun isLongImage(localMedia: MediaResultBean?): Boolean {
        // Height is passed before width, together with a fixed ratio; missing sizes are passed as
        // 0.
        return FrescoImageHelper.isLongImage(
            localMedia?.image?.height ?: 0,
            localMedia?.image?.width ?: 0,
            1.7777778f
        )
    }

    fun getItem(position: Int): SortLongPicBean? {
        if(items.isEmpty()){
            return null
        }
        // A position outside items throws from the list access.
        return items[position]
    }

    fun getChildItemCount(groupPosition: Int): Int {
        if (items.isEmpty()) {
            return 0
        }
        return items[groupPosition].sliceBeans?.size ?: 0
    }

    fun getChildItem(groupPosition: Int, childPosition: Int): SortLongPicBean? {
        // A childPosition of -1 means the group row itself, so there is no slice to return.
        if (items.isEmpty() || childPosition == -1) {
            return null
        }
        return items[groupPosition].sliceBeans?.get(childPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // Each holder type sends its taps to callBack.onTap with the parent view and (0, 0).
        // Holders with up, down and delete buttons pass their position through and also register a
        // selectMode listener; a slice holder only reports taps.
        when (type) {
            TYPE_LONG_IMAGE -> {
                val holder = LongImageViewHolder(parent.context)
                holder.onItemClick = { callBack?.onTap(parent, 0f, 0f) }
                holder.onDeleteClick = { callBack?.onDelete(it) }
                holder.onUpClick = { callBack?.onUp(it) }
                holder.onDownClick = { callBack?.onDown(it) }
                selectListeners.add { holder.setOptionVisible(it) }
                return holder
            }
            TYPE_LONG_IMAGE_CHILD -> {
                val holder = LongImageViewChildHolder(parent.context)
                holder.clickCallback = { callBack?.onTap(parent, 0f, 0f) }
                return holder
            }
            TYPE_GIF -> {
                val holder = GifViewHolder(parent.context)
                holder.layoutClickCallback = { callBack?.onTap(parent, 0f, 0f) }
                holder.deleteCallback = { callBack?.onDelete(it) }
                holder.upCallback = { callBack?.onUp(it) }
                holder.downCallback = { callBack?.onDown(it) }
                selectListeners.add { holder.setOptionContainerVisible(it) }
                return holder
            }
            else -> {
                val holder = ImageViewHolder(parent.context)
                holder.itemClickCallback = { callBack?.onTap(parent, 0f, 0f) }
                holder.deleteCallback = { callBack?.onDelete(it) }
                holder.upCallback = { callBack?.onUp(it) }
                holder.downCallback = { callBack?.onDown(it) }
                selectListeners.add { holder.setOptionVisible(it) }
                return holder
            }
        }
    }

    /**
     * 将列表位置换算为分组位置和切片位置，childPosition 为 -1 表示分组本身
     */
    fun resolvePosition(listPosition: Int): Position {
        // Trace for [image, long image with 2 slices, gif]: row 3 gives group 1, child 1; row 4
        // gives group 2, child -1. A row past the end returns groupPosition equal to items.size.
        var lastFlatPosition = 0
        val result = Position()
        for (bean in items) {
            if (listPosition == lastFlatPosition) {
                result.childPosition = -1
                return result
            }
            lastFlatPosition++
            val childCount = getChildCount(bean)
            if (childCount > 0) {
                // This is a tentative slice index. It is kept only if it falls within childCount;
                // otherwise the loop skips past this group's slices.
                result.childPosition = listPosition - lastFlatPosition
                if (result.childPosition < childCount) {
                    return result
                }
                lastFlatPosition += childCount
            }
            result.groupPosition++
        }
        return result
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, listPosition: Int) {
        if(items.isEmpty()){
            return
        }
        // The up button shows on every row except flat row 0, and the down button shows unless the
        // group is the last one. With a single group both are hidden.
        val headBinding = listPosition != 0
        val position = resolvePosition(listPosition)
        val bottomBinding = position.groupPosition != items.size - 1
        var head: Boolean
        var bottom: Boolean
        if (items.size == 1) {
            head = false
            bottom = false
        } else {
            head = headBinding
            bottom = bottomBinding
        }
        when {
            holder is LongImageViewHolder -> {
                val item = getItem(position.groupPosition)
                val sliceBeans = item?.sliceBeans
                // A long image head with no slices is left unbound.
                if (!sliceBeans.isNullOrEmpty()) {
                    holder.setData(
                        getItem(position.groupPosition), head,
                        bottom, selectMode
                    )
                }
            }
            holder is LongImageViewChildHolder -> {
                val item = getChildItem(position.groupPosition, position.childPosition)
                holder.bind(item)
            }
            holder is ImageViewHolder -> {
                holder.bind(context, getItem(position.groupPosition), screenWidth, head, bottom, selectMode)
            }
            holder is GifViewHolder -> {
                holder.bind(getItem(position.groupPosition), screenWidth, head, bottom, selectMode)
            }
        }
    }

    /**
     * Walks the rows the same way resolvePosition does. A group's own row returns its itemType,
     * and any row within its slice span returns the child type. A row past the end throws.
     */
    override fun getItemViewType(listPosition: Int): Int {
        var lastFlatPosition = 0
        for (bean in items) {
            if (listPosition == lastFlatPosition) {
                return bean.itemType
            }
            lastFlatPosition++
            val childCount = getChildCount(bean)
            if (listPosition == lastFlatPosition && childCount != 0) {
                return TYPE_LONG_IMAGE_CHILD
            }
            lastFlatPosition += childCount
            if (listPosition < lastFlatPosition) {
                return TYPE_LONG_IMAGE_CHILD
            }
        }
        throw IllegalStateException("Could not find item type for item position $listPosition")
    }


    override fun getItemCount(): Int {
        return itemCount ?: 0
    }


    fun replaceMedias(localMedias: ArrayList<MediaResultBean>) {
        // The edited list is rebuilt from scratch; decoders are looked up by path, so existing
        // ones are reused.
        this.localMedias?.clear()
        this.localMedias?.addAll(localMedias)
        items.clear()
        buildItems(this.localMedias)
        updateItemCount()
    }

    /**
     * The same groupPosition index is used on both lists, which relies on items following
     * localMedias order. childPosition is ignored, so a slice position removes the whole long
     * image.
     */
    fun removeItem(mPosition: Position) {
        if (localMedias.isNullOrEmpty() || items.isEmpty()) {
            return
        }
        localMedias?.removeAt(mPosition.groupPosition)
        items.removeAt(mPosition.groupPosition)
        notifyDataSetChanged()
        updateItemCount()
    }

    /**
     * After the swap in localMedias, items are rebuilt in full so each long image's slices follow
     * their head.
     */
    fun moveItem(position: Int, targetPosition: Int) {
        if (localMedias.isNullOrEmpty() || items.isEmpty()) {
            return
        }
        localMedias?.let { swapElements(it, position, targetPosition) }
        items.clear()
        buildItems(localMedias)
        notifyDataSetChanged()
        updateItemCount()
    }

    private fun <T> swapElements(list: MutableList<T>, position: Int, targetPosition: Int) {
        // If either index is out of range, the list is left unchanged.
        val temp = list.getOrNull(position)?: return
        val temp1 = list.getOrNull(targetPosition)?: return
        list[targetPosition] = temp
        list[position] = temp1
    }

    fun releaseDecoders() {
        // Each decoder is recycled and the map is emptied, so later builds create new decoders.
        decoders.forEach { it.value.recycle() }
        decoders.clear()
    }
}
