/*
 * Backs a picker grid of local images in which the user can tick up to `maxSelectCount` images and
 * keep one image "focused" (`isCropped`) for a large preview. Each tick or untick goes through
 * `setSelected`, which checks limits, updates `selectImages`, moves the focus and then recomputes
 * `canSelect`, which hides or shows the unselected images. `selectImages` keeps the order in which
 * images were ticked, and that order gives the 1-based number drawn on each cell. `setLocalImages`
 * replaces the grid data while keeping the selection and focus, and reports the focused index to
 * the hosting activity.
 */
package com.minotia.localpic.chartstory_pic

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.lib.gallery.mvvm.MVVMRecyclerViewAdapter
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.ui.toast.KKToast
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.builder.pic.RequestPicParams
import com.minotia.localpic.normal_pic.PictureSelectorForNormalPicLocalActivity
import com.minotia.localpic.pic_group.GridImageForGroupPicPostItemView
import com.minotia.model.LocalImageModel
import com.cyvetec.track.entity.AddPostIsPathClickModel
import java.io.File

class SelectImageGridForChartStoryAdapter(
    private val activity: Activity,
    val requestPicParams: RequestPicParams,
    private val onSelectedListChanged: ((List<LocalImageModel>) -> Unit)?,
    val onImageClick: ((LocalImageModel?) -> Unit)?
) :
    MVVMRecyclerViewAdapter() {

    /**
     * Starts true only when the request allows at least one pick. Changing it rewrites `isVisible`
     * for every image and redraws the whole grid.
     */
    private var canSelect = requestPicParams.maxSelectCount > 0
        set(value) {
            if (field != value) {
                // When picking closes, only already-selected images stay visible. Images that fail
                // `passesFilter` are hidden either way, so the filter overrides selection.
                localImages.forEach {
                    it.isVisible = value
                    if (!value) {
                        selectImages.forEach { selected ->
                            if (it.id == selected.id) {
                                it.isVisible = true
                            }
                        }
                    }
                    if (!it.passesFilter(requestPicParams)) {
                        it.isVisible = false
                    }
                }
                field = value
                notifyDataSetChanged()
            }
        }
    private val SELECT_PAYLOAD = 1
    private val COUNT_PAYLOAD = 2
    val localImages = arrayListOf<LocalImageModel>()
    val selectImages = arrayListOf<LocalImageModel>()

    /**
     * Setting this reports the image to `onImageClick` first and then flips its focus through
     * `toggleChecked`. The focus flip only runs for a non-null image.
     */
    private var bigShowLocalMedia: LocalImageModel? = null
        set(value) {
            field = value
            onImageClick?.invoke(value)
            field?.let { toggleChecked(it) }
        }

    fun setLocalImages(value: List<LocalImageModel>?) {
        // Remembers the id of the image focused before the reload, or -1 when nothing was focused.
        var selectId = -1L
        var index = 0
        localImages.forEach {
            if (it.isCropped) {
                selectId = it.id
            }
        }
        value?.forEach { media ->
            selectImages.forEach { select ->
                media.isCropped = false
                if (media.id == select.id) {
                    media.isVisible = true
                    media.isGif = true
                }
            }
            // This assignment overwrites the `isVisible = true` set for selected images just
            // above, so the filter alone decides visibility here.
            media.isVisible = media.passesFilter(requestPicParams)
        }
        value?.forEachIndexed { changedIndex, media ->
            if (selectId == media.id) {
                media.isCropped = true
                selectId = -1
                index = changedIndex
            }
        }
        // the previously cropped image is gone: fall back to the last selected one
        if (selectId > 0) {
            if (CollectionUtils.isEmpty(selectImages)) {
                index = 0
            } else {
                val select = selectImages.get(selectImages.size - 1)
                value?.forEachIndexed { currentIndex, media ->
                    if (media.id == select.id) {
                        index = currentIndex
                    }
                }
            }
        }
        localImages.clear()
        value?.let { localImages.addAll(it) }
        // `index` only ever takes non-negative positions from the loops above, so a non-empty list
        // always ends up here. The host is expected to be `PictureSelectorForChartStoryActivity`.
        if (index >= 0 && !CollectionUtils.isEmpty(localImages)) {
            val selectCrop = localImages.get(index)
            selectCrop.isCropped = true
            (activity as PictureSelectorForChartStoryActivity).onImageSelected(index)
        } else if (!CollectionUtils.isEmpty(localImages)) {
            val selectCrop = localImages.get(index)
            selectCrop.isCropped = true
            (activity as PictureSelectorForNormalPicLocalActivity).previewImageAt(0)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns a new list so that listeners receive a snapshot rather than the adapter's own
     * `selectImages`.
     */
    fun getSelectedImages(): List<LocalImageModel> {
        val list = mutableListOf<LocalImageModel>()
        selectImages.forEach { image ->
            list.add(image)
        }
        return list
    }

    private fun setSelected(boolean: Boolean, media: LocalImageModel) {
        // Only ticking is gated by `checkSelectable`, and unticking always proceeds. `isGif`
        // serves as the per-image selected flag in this adapter.
        if (boolean && !checkSelectable(media)) return
        media.isGif = boolean
        localImages.forEach {
            if (it.id == media.id) {
                it.isGif = boolean
            }
        }
        updateSelectionState(media, boolean)
    }

    private fun updateSelectionState(media: LocalImageModel, isSelected: Boolean) {
        // `selectExclusively` runs before the add or remove, so focus moves to this image whether
        // it is ticked or unticked.
        val selectionIndex = indexOfLocalImage(media)
        val focusIndex = selectExclusively(media)
        if (selectionIndex >= 0) {
            if (isSelected) {
                if (!isSelected(media)) {
                    selectImages.add(media)
                    // New picks are appended, so their number is the new list size. For example, a
                    // third pick shows 3.
                    notifyItemChanged(selectionIndex, COUNT_PAYLOAD)
                    onSelectedListChanged?.invoke(getSelectedImages())
                } else {
                    notifyDataSetChanged()
                }
            } else if (!isSelected) {
                var itemToRemoveIndex = -1
                selectImages.forEachIndexed { index, selected ->
                    if (selected.id == media.id) {
                        itemToRemoveIndex = index
                    }
                }
                if (itemToRemoveIndex > -1) {
                    selectImages.removeAt(itemToRemoveIndex)
                }
                notifyItemChanged(selectionIndex, COUNT_PAYLOAD)
                onSelectedListChanged?.invoke(getSelectedImages())
                // Removing a pick shifts the numbers of later picks. For example, unticking #1 out
                // of three turns #2 and #3 into #1 and #2, so every still-selected cell gets a
                // `COUNT_PAYLOAD` refresh.
                localImages.forEach {
                    val indexOfImg = indexOfSelected(it)
                    if (indexOfImg >= 0) {
                        var index = indexOfLocalImage(it)
                        if (index >= 0) {
                            notifyItemChanged(index, COUNT_PAYLOAD)
                        }
                    }
                }
            }
        }

        // Redraws the previously focused cell, or cell 0 when no other cell was focused.
        notifyItemChanged(focusIndex, SELECT_PAYLOAD)
        // Example: with a max of 9, the ninth pick sets this to false and hides all unselected
        // images.
        canSelect = selectImages.size < requestPicParams.maxSelectCount
    }

    /**
     * Leaves exactly one focused image, the target. It returns the position of the last other
     * image that lost focus, or 0 if none did.
     */
    private fun selectExclusively(target: LocalImageModel): Int {
        var previouslySelected = 0
        localImages.forEachIndexed {index,image ->
            if (image.id == target.id) {
                image.isCropped = true
            } else if (image.isCropped) {
                image.isCropped = false
                previouslySelected = index
            }
        }
        return previouslySelected
    }

    private fun isSelected(media: LocalImageModel): Boolean {
        selectImages.forEach {
            if (it.id == media.id) {
                return true
            }
        }
        return false
    }

    /**
     * Hidden images are never selectable. Each failed check shows a toast and returns false, and
     * the checks run in the order written.
     */
    private fun checkSelectable(media: LocalImageModel): Boolean {
        if (media.isVisible) {
            // `name` is used as a file path here, and images whose file is missing are refused.
            val file = File(media.name)
            if (!file.exists()) {
                KKToast.makeText("图片格式有问题 请选择其他图片", 1).show()
                return false
            }
            // 选择数量不能超过最大可选数量
            if (selectImages.size >= requestPicParams.maxSelectCount) {
                val showMsg = BaseApplication.getInstance().getString(
                    R.string.picture_illegale_select_image_count,
                    requestPicParams.maxSelectCount
                )
                KKToast.makeText(showMsg, 1).show()
                return false
            }
            // 图片宽度需要小于 10000
            if (media.width > 9999) {
                KKToast.makeText(R.string.picture_illegale_select_image_width_px, 1).show()
                return false
            }
            // 图片高度需要小于 30000
            if (media.height > 29999) {
                KKToast.makeText(R.string.picture_illegale_select_image_width_2px, 1).show()
                return false
            }
            // 动态图尺寸需要小于8M
            if (PictureMimeType.isGif(media.mimeType) && media.dateModified > 8 * 1024 * 1024) {
                KKToast.makeText(R.string.picture_illegale_select_gif_size, 1).show()
                return false
            }
            // 单图尺寸需要小于18M
            if (media.dateModified > 18 * 1024 * 1024) {
                KKToast.makeText(R.string.picture_illegale_select_image_size, 1).show()
                return false
            }
            return true
        }
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return localImages.size
    }

    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: MVVMViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindItemWithPayloads(holder, position, payloads)
    }

    fun bindItemWithPayloads(
        holder: MVVMViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // A bind without payloads redraws the full cell.
        if (CollectionUtils.isEmpty(payloads)) {
            bindItem(holder, position)
        } else {
            // Only the first payload is read. Any later ones merged by RecyclerView are ignored.
            val data = (if (payloads.size > 0) payloads[0] else {
                null})
            when (holder) {
                is SelectImageGridForChartStoryHolder -> {
                    val localImage = localImages[position]
                    if (data == SELECT_PAYLOAD) {
                        holder.updateSelectedBackground(localImage.isCropped)
                        return
                    }
                    if (data == COUNT_PAYLOAD) {
                        val sequence = indexOfSelected(localImage)
                        // `sequence` is a 0-based position in `selectImages`, and -1 when the
                        // image is not picked. The badge number is therefore `sequence + 1`, and 0
                        // means unpicked.
                        if (sequence >= 0) {
                            holder.updateSelectedState(true, localImage.isCropped, sequence + 1)
                        } else {
                            holder.updateSelectedState(false, localImage.isCropped, sequence + 1)
                        }
                    }
                }
            }
        }
    }

    fun bindItem(holder: MVVMViewHolder, position: Int) {
        val localImage = localImages[position]
        when (holder) {
            is SelectImageGridForChartStoryHolder -> {
                // Same badge rule as the payload path: 0 for unpicked, otherwise the 1-based pick
                // order.
                holder.bind(indexOfSelected(localImage) + 1, localImages[position])
            }
        }
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {
        val context: Context = parent.getContext()
        val postItemView = GridImageForGroupPicPostItemView(context)
        return SelectImageGridForChartStoryHolder(
            postItemView,
            onSelectChanged = { isChecked, localImageModel ->
                localImageModel.isCropped = true
                setSelected(isChecked, localImageModel)
                onImageClick?.invoke(localImageModel)
            },
            onItemClick = {
                AddPostIsPathClickModel.trackAddPostPathClick("相册页图片预览")
                bigShowLocalMedia = it
            }
        )
    }

    /**
     * Tapping the focused image again unfocuses it. Tapping another image moves the focus there,
     * and only the cells that changed are redrawn.
     */
    private fun toggleChecked(viewModel: LocalImageModel) {
        for (i in 0..localImages.size.minus(1)) {
            val model = localImages[i]
            if (model.id == viewModel.id) {
                model.isCropped = !model.isCropped
                notifyItemChanged(i, SELECT_PAYLOAD)
            } else if (model.isCropped) {
                model.isCropped = false
                notifyItemChanged(i, SELECT_PAYLOAD)
            }
        }
    }

    /**
     * Linear scan by id that returns the last matching position in `selectImages`, or -1 when
     * there is no match.
     */
    private fun indexOfSelected(media: LocalImageModel): Int {
        var indexOfSelected = -1
        for (i in selectImages.mapIndexed { index, localMedia -> index }) {
            val model = selectImages[i]
            if (model.id == media.id) {
                indexOfSelected = i
            }
        }
        return indexOfSelected
    }

    private fun indexOfLocalImage(media: LocalImageModel): Int {
        var indexOfSelected = -1
        for (i in localImages.mapIndexed { index, localMedia -> index }) {
            val model = localImages[i]
            if (model.id == media.id) {
                indexOfSelected = i
            }
        }
        return indexOfSelected
    }

    /**
     * Keeps only incoming images that are already selected, in the incoming order, and marks them
     * picked. Incoming images not already selected are dropped. A null or empty argument clears
     * the selection.
     */
    fun setSelectImages(selectImages: ArrayList<LocalImageModel>?) {
        val newSelectImages = arrayListOf<LocalImageModel>()
        selectImages?.forEach {
            this.selectImages.forEach { im ->
                if (im.id == it.id) {
                    it.isGif = true
                    newSelectImages.add(it)
                }
            }
        }
        this.selectImages.clear()
        this.selectImages.addAll(newSelectImages)
    }
}
