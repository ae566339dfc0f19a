/*
 * Backs a grid of local images from which the user picks an ordered set for a long post, while one
 * image at a time is marked as the one being previewed. Selection state lives in two lists:
 * localImages holds the rows shown, and selectImages holds the picked items in pick order, matched
 * by id rather than by reference. Row callbacks run the checks in canSelectImage, update both
 * lists, then refresh rows with partial payloads for the order badge or the preview mark. When the
 * pick count reaches or leaves maxSelectCount, canSelect recomputes visibility for every row.
 * setLocalImages must be given an Activity that is a PictureSelectorForLongPicLocalActivity,
 * because it casts ac to that type.
 */
package com.minotia.localpic.long_pic

import android.app.Activity
import android.view.ViewGroup
import com.cyvetec.lib.gallery.mvvm.MVVMRecyclerViewAdapter
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.ui.toast.KKToast
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.builder.pic.RequestPicParams
import com.minotia.localpic.pic_group.GridImageForGroupPicPostItemView
import com.minotia.model.LocalImageModel
import com.cyvetec.track.entity.AddPostIsPathClickModel
import com.zalneren.kv.KKMediaDelegates
import java.io.File
import kotlin.properties.Delegates

/** 长文帖-图片选择-网格适配器 */
class SelectImageGridForLongPicPostAdapter(
    private val ac: Activity,
    private val requestPicParams: RequestPicParams,
    private val onImagesChanged: ((List<LocalImageModel>?) -> Unit)?,
    val onItemClick: ((LocalImageModel?) -> Unit)?
) : MVVMRecyclerViewAdapter() {

    /**
     * Payload tokens for partial rebinds. selectPayload redraws only the background from
     * isCropped, and orderPayload redraws only the selection number.
     */
    private val selectPayload: Any = 1
    private val orderPayload: Any = 2
    /**
     * Rows in display order; every position the adapter uses indexes into this list.
     */
    var localImages: ArrayList<LocalImageModel> = arrayListOf()
    /**
     * Picked items in pick order; an item's 1-based badge number is its index here plus one.
     */
    val selectImages = arrayListOf<LocalImageModel>()

    private val imageTipsPreference = KKMediaDelegates.preference(
        ac,
        "KEY_" + Global.getKeyPrefix() + "IMAGE_TIPS", false
    )
    /**
     * Set once the narrow-width hint has been shown; read and written through the delegate from
     * KKMediaDelegates.preference, default false.
     */
    private var isImageWidthToasted by imageTipsPreference


    /**
     * Starts as maxSelectCount > 0. On a change it shows all rows when true; when false it hides
     * every row except those already picked. In both cases rows failing passesFilter are hidden,
     * and the whole grid is refreshed.
     */
    private var canSelect: Boolean by Delegates.observable(requestPicParams.maxSelectCount > 0) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                localImages.forEach { item ->
                    item.isVisible = newValue
                    if (!newValue) {
                        selectImages.forEach {
                            if (item.id == it.id) {
                                item.isVisible = true
                            }
                        }
                    }
                    if (!item.passesFilter(requestPicParams)) {
                        item.isVisible = false
                    }
                }
                notifyDataSetChanged()
            }
        }

    /**
     * Every assignment, even of the same item, reports the item through onItemClick and toggles
     * its preview mark.
     */
    private var bigShowLocalMedia: LocalImageModel? by Delegates.observable(null) { _, _, newValue ->

        onItemClick?.invoke(newValue)
        newValue?.let { toggleSingleChecked(it) }
    }

    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int, payloads: MutableList<Any>) {
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is applied; later payloads in the same batch are ignored.
            val payload = if (payloads.size > 0) payloads[0] else null
            if (holder is SelectImageGridForLongPicPostHolder) {
                val item = localImages[position]
                when {
                    payload == selectPayload -> holder.setCanSelectBackground(item.isCropped)
                    payload == orderPayload -> {
                        val numberIndex = indexOfSelected(item)
                        if (numberIndex >= 0) {
                            // For example, an item at index 2 of selectImages shows badge 3. When
                            // the item is not picked, the number passed is 0.
                            holder.updateSelection(true, item.isCropped, numberIndex + 1)
                        } else {
                            holder.updateSelection(false, item.isCropped, numberIndex + 1)
                        }
                    }
                }
            }
        }
    }


    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int) {
        val item = localImages[position]
        if (holder is SelectImageGridForLongPicPostHolder) {
            // Yields 0 when the item is not picked, or its 1-based order otherwise.
            val selectIndex = indexOfSelected(item) + 1
            holder.bind(selectIndex, localImages[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {
        val view = GridImageForGroupPicPostItemView(parent.context)
        return SelectImageGridForLongPicPostHolder(
            view,
            { isChecked, item ->
                if (item != null) {
                    // Marks the tapped row as the previewed one before the selection changes,
                    // whether the tap checks or unchecks it.
                    item.isCropped = true
                    applySelection(isChecked, item)
                    onItemClick?.invoke(item)
                }
            },
            { item ->
                if (item != null) {
                    // 不可选时弹出提示
                    canSelectImage(item)
                    // The result of canSelectImage is used only for its toast; the preview opens
                    // even when the image cannot be picked.
                    AddPostIsPathClickModel.trackAddPostPathClick("相册页图片预览")
                    bigShowLocalMedia = item
                }
            }
        )
    }

    val requestParams: RequestPicParams
        get() = requestPicParams

    /**
     * Gives listeners a separate list, so later edits to selectImages do not change what they
     * received. The items themselves are shared.
     */
    private fun copySelectImages(): List<LocalImageModel> {
        val list = ArrayList<LocalImageModel>()
        for (item in selectImages) {
            list.add(item)
        }
        return list
    }

    private fun applySelection(isChecked: Boolean, item: LocalImageModel) {
        // Only checking is blocked by a failed check; unchecking still goes ahead, but the failed
        // check's toast is still shown.
        val selectImage = canSelectImage(item)
        if (!selectImage && isChecked) return
        if (isChecked) {
            showSizeHint(item)
        }
        item.isGif = isChecked
        notifySelectionChanged(isChecked, item)
    }

    private fun notifySelectionChanged(isGif: Boolean, item: LocalImageModel) {
        item.isGif = isGif
        // Both lookups run before any list changes. selectOnlyIndex also moves the preview mark
        // onto this item.
        val position = getIndexOfImage(item)
        val singleCheckedPosition = selectOnlyIndex(item)

        // Sets the flag on the row with the same id too, since the row may be a different object
        // from item.
        localImages.forEach {
            if (it.id == item.id) {
                it.isGif = isGif
            }
        }
        if (position >= 0) {
            if (isGif) {
                if (!isInSelected(item)) {
                    selectImages.add(item)
                    notifyItemChanged(position, orderPayload)
                    onImagesChanged?.invoke(copySelectImages())
                } else {
                    // The item is already picked, so no order changes; the full refresh only
                    // redraws state.
                    notifyDataSetChanged()
                }
            } else {
                if (!isGif) {
                    var removeIndex = -1
                    selectImages.forEachIndexed { index, media ->
                        if (media.id == item.id) {
                            removeIndex = index
                        }
                    }
                    // Removes the last entry with a matching id, if one exists.
                    if (removeIndex > -1) {
                        selectImages.removeAt(removeIndex)
                    }
                    //还原其他选中项的顺序
                    notifyItemChanged(position, orderPayload)
                    onImagesChanged?.invoke(copySelectImages())
                    // Renumbers every remaining picked row. For example, with picks A, B, C
                    // numbered 1, 2, 3, removing A makes B show 1 and C show 2.
                    localImages.forEach {
                        val indexOfSelected = indexOfSelected(it)
                        if (indexOfSelected >= 0) {
                            val indexOfImage = getIndexOfImage(it)
                            if (indexOfImage >= 0) {
                                notifyItemChanged(indexOfImage, orderPayload)
                            }
                        }
                    }
                }
            }
        }
        // Redraws the row that lost the preview mark, or row 0 when no other row held it.
        notifyItemChanged(singleCheckedPosition, selectPayload)
        // For example, with maxSelectCount 9, the ninth pick sets canSelect to false and hides all
        // unpicked rows.
        canSelect = selectImages.size < requestPicParams.maxSelectCount
    }

    private fun isInSelected(item: LocalImageModel): Boolean {
        selectImages.forEach {
            if (it.id == item.id) {
                return true
            }
        }
        return false
    }

    /**
     * Checks run in order and the first failure shows its toast. The order is: a file exists at
     * item.name, fewer than maxSelectCount are picked, width and height are positive, fitsLimit
     * passes, and a GIF has dateModified at most 8 * 1024 * 1024 (8388608).
     */
    private fun canSelectImage(item: LocalImageModel): Boolean {
        if (!File(item.name).exists()) {
            showToast("图片格式有问题 请选择其他图片")
            return false
        }
        if (selectImages.size >= requestPicParams.maxSelectCount) {
            val stringId = R.string.picture_illegale_select_image_count
            val msg = BaseApplication
                .getInstance()
                .getString(stringId, requestPicParams.maxSelectCount)
            showToast(msg)
            return false
        }
        if (item.width <= 0 || item.height <= 0) {
            showToast(R.string.picture_illegale_select_image_error)
            return false
        }

        // 29999 is the pixel limit passed to fitsLimit.
        if (!LocalImageModel.fitsLimit(29999, item)) {
            showToast(R.string.picture_illegale_select_image_width_px_height_2px)
            return false
        }
        if (PictureMimeType.isGif(item.mimeType) && item.dateModified > 8 * 1024 * 1024) {
            showToast(R.string.picture_illegale_select_gif_size)
            return false
        }
        return true
    }

    private fun showToast(msg: Int) {
        KKToast.factory.makeText(msg, 0).show()
    }

    private fun showToast(msg: String) {
        KKToast.factory.appendColoredText(msg, 0).show()
    }

    private fun showSizeHint(item: LocalImageModel) {
        // The width hint appears only while the stored flag is false, and the flag is then set.
        // Otherwise a non-GIF with dateModified above 18 * 1024 * 1024 (18874368) gets the size
        // hint.
        if (!isImageWidthToasted && item.width < 500) {
            isImageWidthToasted = true
            val msg = "图片宽度建议500px以上会有更好的浏览效果哦"
            showToast(msg)
        } else if (!PictureMimeType.isGif(item.mimeType) && item.dateModified > 18 * 1024 * 1024) {
            showToast(R.string.picture_recommend_select_image_size)
        }
    }

    override fun getItemCount(): Int {
        return localImages.size
    }

    /**
     * Matches by id and returns the last match, or -1 when the item is not picked.
     */
    private fun indexOfSelected(selectedImage: LocalImageModel): Int {
        var position = -1
        selectImages.forEachIndexed { index, item ->
            if (item.id == selectedImage.id) {
                position = index
            }
        }
        return position
    }

    /**
     * Toggles the mark on the matching row and clears it on every other marked row, redrawing only
     * the rows that changed.
     */
    private fun toggleSingleChecked(item: LocalImageModel) {
        localImages.forEachIndexed { index, localMedia ->
            if (localMedia.id == item.id) {
                localMedia.isCropped = !localMedia.isCropped
                notifyItemChanged(index, selectPayload)
            } else if (localMedia.isCropped) {
                localMedia.isCropped = false
                notifyItemChanged(index, selectPayload)
            }
        }
    }

    /**
     * Returns the last row index with the same id, or -1.
     */
    private fun getIndexOfImage(item: LocalImageModel): Int {
        var position = -1
        localImages.forEachIndexed { index, image ->
            if (image.id == item.id) {
                position = index
            }
        }
        return position
    }

    /**
     * Moves the preview mark onto item. Returns the index of the last other row that lost the
     * mark, or 0 when none did.
     */
    private fun selectOnlyIndex(item: LocalImageModel): Int {
        var position = 0
        localImages.forEachIndexed { index, media ->
            if (media.id == item.id) {
                media.isCropped = true
            } else if (media.isCropped) {
                media.isCropped = false
                position = index
            }
        }
        return position
    }

    /**
     * Replaces the rows while keeping both selection and preview. Rows already picked get isGif
     * set, and visibility comes from passesFilter. The old preview is carried over by id when
     * present.
     */
    fun setLocalImages(images: List<LocalImageModel>?) {
        var mSelectId = -1L
        localImages.forEach {
            if (it.isCropped) {
                mSelectId = it.id
            }
        }
        images?.forEach { local ->
            selectImages.forEach {
                local.isCropped = false
                if (local.id == it.id) {
                    local.isVisible = true
                    local.isGif = true
                }
            }
            local.isVisible = local.passesFilter(requestPicParams)
        }
        var selectmSelectIndex = 0
        images?.forEachIndexed { index, localMedia ->
            if (mSelectId == localMedia.id) {
                localMedia.isCropped = true
                mSelectId = -1
                selectmSelectIndex = index
            }
        }
        // mSelectId is reset to -1 once the old previewed id is found. A positive value here means
        // that id is gone from the new rows, so the preview falls back to the last pick's row, or
        // to row 0.
        if (mSelectId > 0) {
            if (CollectionUtils.isEmpty(selectImages)) {
                selectmSelectIndex = 0
            } else {
                val localMedia = selectImages[selectImages.size - 1]
                images?.forEachIndexed { index, localMedia1 ->
                    if (localMedia1.id == localMedia.id) {
                        selectmSelectIndex = index
                    }
                }
            }
        }
        localImages.clear()
        images?.let { localImages.addAll(it) }

        if (selectmSelectIndex >= 0 && !CollectionUtils.isEmpty(
                localImages
            )
        ) {
            // Marks the preview row and passes its index to the host activity; the cast throws if
            // ac is another Activity type.
            localImages[selectmSelectIndex].isCropped = true
            (ac as PictureSelectorForLongPicLocalActivity).selectImageAt(selectmSelectIndex)
        } else if (!CollectionUtils.isEmpty(localImages)) {
            localImages[selectmSelectIndex].isCropped = true
            (ac as PictureSelectorForLongPicLocalActivity).selectImageAt(0)
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps only incoming items whose id is already in the current selection, in incoming order,
     * and sets isGif on them. For example, current ids {1, 2} and incoming [2, 3] give [2]. No
     * rows are refreshed.
     */
    fun restoreSelectImages(selectImages: ArrayList<LocalImageModel>?) {
        val restored: ArrayList<LocalImageModel> = arrayListOf()
        selectImages?.forEach { item ->

            this.selectImages.forEach {
                if (item.id == it.id) {
                    item.isGif = true
                    restored.add(item)
                }
            }
        }
        this.selectImages.clear()
        this.selectImages.addAll(restored)
    }

    /**
     * Replaces the selection as given, without setting flags or refreshing rows.
     */
    fun setSelectImages(selectImages: ArrayList<LocalImageModel>?) {
        this.selectImages.clear()
        selectImages?.let { this.selectImages.addAll(it) }
    }
}
