/*
 * Backs a grid of local images for picking and keeps two lists: localImages in grid order and
 * selectImages in pick order, where a pick's index plus one is the number shown on its cell. A tap
 * on a cell's picker runs toggleSelection, which checks limits in validateSelectable and then
 * calls updateSelectionState; that edits selectImages, redraws the affected cells with payloads
 * and reports a copy to selectedListListener. A tap on the cell body sets bigShowLocalMedia, whose
 * observer notifies bigShowListener and flips isCropped so that image is highlighted and any other
 * is cleared. updateImages replaces the grid data and picks the image to show large, while
 * canSelect hides unpicked cells once the limit is reached.
 */
package com.minotia.localpic.normal_cover

import android.content.Context
import android.view.ViewGroup
import com.cyvetec.lib.gallery.mvvm.MVVMRecyclerViewAdapter
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.ui.toast.KKToast
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.builder.pic.RequestPicParams
import com.minotia.localpic.default_pic.SelectImageGridDefalutHolder
import com.minotia.localpic.pic_group.GridImageForGroupPicPostItemView
import com.minotia.model.LocalImageModel
import com.cyvetec.track.entity.AddPostIsPathClickModel
import java.io.File
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

class SelectImageGridNormalCoverAdapter(
    private val context: Context,
    val requestPicParams: RequestPicParams,
    private val selectedListListener: ((List<LocalImageModel>) -> Unit)?,
    val bigShowListener: ((LocalImageModel?) -> Unit)?,
    private val movePosAction: ((Int) -> Unit)
) : MVVMRecyclerViewAdapter() {

    /**
     * Payload tags for partial rebinds: checkedPayload redraws only the isCropped highlight, and
     * selectionPayload redraws only the pick number.
     */
    private val checkedPayload = 1
    private val selectionPayload= 2
    /**
     * 限制圖數
     */
    private var canSelect: Boolean by Delegates.observable(requestPicParams.maxSelectCount > 0) { _: KProperty<*>, oldValue: Boolean, newValue: Boolean ->
        if (oldValue != newValue) {
            // Runs only when the limit state flips. When it becomes false, only images already
            // picked stay visible; when it becomes true, all become visible. In both cases images
            // failing passesFilter are hidden, and then the whole grid redraws.
            localImages.forEach {
                it.isVisible = newValue
                if (!newValue) {
                    selectImages.forEach { selectImg ->
                        if (it.id == selectImg.id) {
                            it.isVisible = true
                        }
                    }
                }

                if (!it.passesFilter(requestPicParams)) {
                    it.isVisible = false
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 目前大圖顯示
     */
    private var bigShowLocalMedia: LocalImageModel? by Delegates.observable(null) { _: KProperty<*>, _: LocalImageModel?, newValue: LocalImageModel? ->
        bigShowListener?.invoke(newValue)
        // A null value only informs the listener; a non-null one also toggles its highlight
        // through toggleChecked.
        newValue?.let {
            toggleChecked(it)
        }
    }
    /**
     * Grid contents in display order; indexes here are adapter positions.
     */
    val localImages = ArrayList<LocalImageModel>()
    /**
     * Picked images in pick order, matched to localImages by id rather than by object.
     */
    val selectImages = ArrayList<LocalImageModel>()

    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int, payloadList: MutableList<Any>) {
        if (CollectionUtils.isEmpty(payloadList)) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read; any others queued for the same bind are ignored.
            var tagPayload: Any? = null
            if (payloadList.size > 0) {
                tagPayload = payloadList[0]
            }
            when (holder) {
                is SelectImageGridDefalutHolder -> {
                    val localImageModel = localImages[position]
                    when (tagPayload) {
                        checkedPayload -> {
                            holder.setCurrentViewSelected(localImageModel.isCropped)
                        }
                        selectionPayload -> {
                            // indexOfSelected gives -1 for an unpicked image, so the number passed
                            // is 0; the third picked image gets 3.
                            val imgPos = indexOfSelected(localImageModel)
                            if (imgPos >= 0) {
                                holder.updateSelectState(true, localImageModel.isCropped, imgPos + 1)
                            } else {
                                holder.updateSelectState(false, localImageModel.isCropped, imgPos + 1)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int) {
        val localImageModel = localImages[position]
        when (holder) {
            is SelectImageGridDefalutHolder -> {
                val realSelectedIndex = indexOfSelected(localImageModel)
                // Uses the same numbering as the partial bind: pick index plus one, or 0 when the
                // image is not picked.
                holder.bind(realSelectedIndex + 1, localImages[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {

        // Every position uses this holder type. A picker tap marks the image isCropped, updates
        // the picks, then calls bigShowListener directly, skipping bigShowLocalMedia, so
        // toggleChecked does not run. A body tap goes through bigShowLocalMedia.
        return SelectImageGridDefalutHolder(
            GridImageForGroupPicPostItemView(parent.context),
            onSelectClick = { isChecked, localImgModel ->
                localImgModel.isCropped = true
                toggleSelection(isChecked, localImgModel)
                bigShowListener?.invoke(localImgModel)
            },
            onItemClick = { localImgModel ->
                AddPostIsPathClickModel.trackAddPostPathClick("相册页图片预览")
                bigShowLocalMedia = localImgModel
            }
        )
    }

    override fun getItemCount(): Int {
        return localImages.size
    }

    /**
     * Builds a new list holding the same model objects, so adding to or removing from it leaves
     * selectImages unchanged.
     */
    fun copySelectedImages(): List<LocalImageModel> {
        val selectLocalImageModeList = ArrayList<LocalImageModel>()
        for (i in 0 until selectImages.size) {
            selectLocalImageModeList.add(selectImages[i])
        }
        return selectLocalImageModeList
    }

    /**
     * Linear scan by id that keeps the last match and returns -1 when there is none;
     * indexOfSelected below works the same way on selectImages.
     */
    private fun indexOfLocal(localImageModel: LocalImageModel): Int {
        var index = -1
        localImages.forEachIndexed { it, localImg ->
            if (localImg.id == localImageModel.id) {
                index = it
            }
        }
        return index
    }

    private fun indexOfSelected(localImageModel: LocalImageModel): Int {
        var index = -1
        selectImages.forEachIndexed { it, localImg ->
            if (localImg.id == localImageModel.id) {
                index = it
            }
        }
        return index
    }

    // 切換補圖
    private fun toggleChecked(localImageModel: LocalImageModel) {
        // Tapping the image that is already highlighted turns its highlight off. Any other
        // highlighted image is cleared, and each changed cell gets a checkedPayload redraw.
        localImages.forEachIndexed { index, localImg ->
            if (localImg.id == localImageModel.id) {
                localImg.isCropped = !localImg.isCropped
                notifyItemChanged(index, checkedPayload)
            } else if (localImg.isCropped) {
                localImg.isCropped = false
                notifyItemChanged(index,checkedPayload)
            }
        }
    }

    private fun toggleSelection(isChecked: Boolean, localImgModel: LocalImageModel) {
        // 如果要選取這個圖且超過限制
        if (isChecked && !validateSelectable(localImgModel)) {
            return
        }

        // isGif is set on the passed object and on every grid entry with the same id, which may be
        // separate objects.
        localImgModel.isGif = isChecked

        //  被選中的圖會顯示打勾
        localImages.forEach {
            if (it.id == localImgModel.id) {
                it.isGif = isChecked
            }
        }

        updateSelectionState(localImgModel, isChecked)
    }

    private fun updateSelectionState(localImgModel: LocalImageModel, isChecked: Boolean) {
        // setSingleChecked runs before the list edits and moves the highlight to this image. It
        // returns the index of the cell that was highlighted before, or 0 when none was.
        val targetLocalIdx = indexOfLocal(localImgModel)
        val checkChangedIdx = setSingleChecked(localImgModel)

        // An image not in the grid changes neither list, but the highlight redraw and the limit
        // update below still run.
        if (targetLocalIdx >= 0) {
            if (isChecked) {
                // 檢查
                if (!isInSelected(localImgModel)) {
                    selectImages.add(localImgModel)
                    notifyItemChanged(targetLocalIdx,selectionPayload)
                    selectedListListener?.invoke(copySelectedImages())
                } else {
                    // Picking an image that is already in the list leaves the list as it is and
                    // redraws the whole grid.
                    notifyDataSetChanged()
                }

            } else if (!isChecked) {
                // 取消
                var selectedTargetIdx = -1
                selectImages.forEachIndexed { index, localMedia ->
                    if (localMedia.id == localImgModel.id) {
                        selectedTargetIdx = index
                    }
                }

                if (selectedTargetIdx > -1) {
                    selectImages.removeAt(selectedTargetIdx)
                }

                notifyItemChanged(targetLocalIdx, selectionPayload)
                selectedListListener?.invoke(copySelectedImages())

                // 如果有其他被選中的，要刷新順位
                localImages.forEach {
                    val selectedIdx = indexOfSelected(it)
                    if (selectedIdx >= 0) {
                        val localIdx = indexOfLocal(it)

                        if (localIdx >= 0) {
                            notifyItemChanged(localIdx,selectionPayload)
                        }
                    }
                }
            }
        }

        // Redraws the previously highlighted cell, then recomputes canSelect. With maxSelectCount
        // 3, reaching 3 picks sets it to false, and its observer hides the unpicked cells.
        notifyItemChanged(checkChangedIdx,checkedPayload)

        // 限制選取圖數
        canSelect = selectImages.size < requestPicParams.maxSelectCount

    }

    private fun setSingleChecked(localImgModel: LocalImageModel): Int {
        var checkIdx = 0
        localImages.forEachIndexed { index, it ->
            if (it.id == localImgModel.id) {
                it.isCropped = true
            } else if (it.isCropped) {
                it.isCropped = false
                checkIdx = index
            }
        }
        return checkIdx
    }

    private fun isInSelected(localImgModel: LocalImageModel): Boolean {
        selectImages.forEach {
            if (it.id == localImgModel.id) {
                return true
            }
        }
        return false
    }

    /**
     * determine if the resource is legal and valid.
     */
    private fun validateSelectable(
        media: LocalImageModel
    ): Boolean {
        // Hidden images are never selectable. The checks run in order, and the first that fails
        // shows a toast and returns false: a missing file at media.name, the pick count, width,
        // height, and then a dateModified limit that is lower for GIF mime types than for others.
        if (media.isVisible) {
            //判断指定檔案目錄是否存在
            val localFile = File(media.name)
            if (!localFile.exists()) {
                KKToast.factory.appendColoredText("图片格式有问题 请选择其他图片", 1).show()
                return false
            }

            if (selectImages.size >= requestPicParams.maxSelectCount) {
                // 限制可選圖片數量'
                val filterMaxParamsTips =
                    BaseApplication.getInstance()
                        .getString(R.string.picture_illegale_select_image_count, requestPicParams.maxSelectCount)
                KKToast.factory.appendColoredText(filterMaxParamsTips, 1).show()
                return false
            }

            if (media.width > 9999) {
                val filterMaxParamsTips =
                    R.string.picture_illegale_select_image_width_px
                KKToast.factory.makeText(filterMaxParamsTips, 1).show()
                return false
            }

            if (media.height > 29999) {
                val filterMaxParamsTips =
                    R.string.picture_illegale_select_image_width_2px
                KKToast.factory.makeText(filterMaxParamsTips, 1).show()
                return false
            }

            if (PictureMimeType.isGif(media.mimeType)) {
                if (media.dateModified > 8388608L) {
                    // 檔案太大
                    val filterMaxParamsTips =
                        R.string.picture_illegale_select_gif_size
                    KKToast.factory.makeText(filterMaxParamsTips, 1).show()
                    return false
                }
            } else {
                if (media.dateModified > 18874368L) {
                    // 檔案太大
                    val filterMaxParamsTips =
                        R.string.picture_illegale_select_image_size
                    KKToast.factory.makeText(filterMaxParamsTips, 1).show()
                    return false
                }
            }
            return true
        }
        return false
    }

    fun updateImages(localImageModels: List<LocalImageModel>?) {
        // Remembers the id of the highlighted image so the highlight can carry over to the new
        // data; -1 means none.
        var lastCheckedPosition = -1L
        localImages.forEach {
            if (it.isCropped) {
                lastCheckedPosition = it.id
            }
        }

        localImageModels?.apply {
            forEach { originLocalImageModel ->
                selectImages.forEach { selectedLocalImageModel ->
                    originLocalImageModel.isCropped = false
                    if (originLocalImageModel.id == selectedLocalImageModel.id) {
                        originLocalImageModel.isVisible = true
                        originLocalImageModel.isGif = true
                    }
                }

                originLocalImageModel.isVisible = originLocalImageModel.passesFilter(requestPicParams)
            }
        }

        var selectedIndex = 0
        // If the old highlighted id is found in the new data, its position becomes selectedIndex
        // and the marker goes back to -1.
        localImageModels?.forEachIndexed { index, localMedia ->
            if (lastCheckedPosition == localMedia.id) {
                localMedia.isCropped = true
                selectedIndex = index
                lastCheckedPosition = -1L
            }
        }

        // If it was not found, falls back to the position of the last picked image, or to 0 when
        // nothing is picked.
        if (lastCheckedPosition > 0L) {
            if (CollectionUtils.isEmpty(selectImages)) {
                selectedIndex = 0
            } else {
                val lastSelected = selectImages[selectImages.size - 1]
                localImageModels?.forEachIndexed { index, localMedia ->
                    if (localMedia.id == lastSelected.id) {
                        selectedIndex = index
                    }
                }
            }
        }

        localImages.clear()
        localImageModels?.apply {
            localImages.addAll(this)
        }
        if (selectedIndex >= 0 && !CollectionUtils.isEmpty(localImages)) {
            // isCropped is cleared before bigShowLocalMedia is set, so toggleChecked flips it back
            // on. With selectedIndex 4, cell 4 ends highlighted, scrolled to and shown large.
            localImages[selectedIndex].isCropped = false
            movePosAction(selectedIndex)
            bigShowLocalMedia = localImages[selectedIndex]
        } else {
            if (!CollectionUtils.isEmpty(localImages)) {
                localImages[selectedIndex].isCropped = true
                movePosAction(0)
                bigShowLocalMedia = localImages[selectedIndex]
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps only images found in both the passed list and the current selectImages, in the passed
     * list's order, marks them isGif and replaces selectImages with them; a null list empties the
     * selection.
     */
    fun setSelectImages(images: ArrayList<LocalImageModel>?) {
        val selectedLocalImages = ArrayList<LocalImageModel>()
        images?.forEach {
            selectImages.forEach { localImg ->
                if (localImg.id == it.id) {
                    it.isGif = true
                    selectedLocalImages.add(it)
                }
            }
        }

        selectImages.clear()
        selectImages.addAll(selectedLocalImages)
    }
}
