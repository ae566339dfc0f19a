/*
 * Drives a picture-choosing grid from two lists: localImages holds every cell, and selectImages
 * holds the chosen images in the order they were picked. Each cell shows its 1-based position in
 * that order. One image at a time carries the isCropped mark as the preview item. The mark moves
 * through bigShowLocalMedia and refreshCheckedItems, and the change is redrawn with selectPayload.
 * Check requests come in through onBigShowSelectChanged, pass checkSelectable in
 * handleSelectClick, and then updateSelection edits selectImages and renumbers cells with
 * numberPayload. It also recomputes canSelect, which hides or shows unselected images once the
 * limit is reached.
 */
package com.minotia.localpic.pic_group

import android.annotation.SuppressLint
import android.app.Activity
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
import com.minotia.model.LocalImageModel
import com.cyvetec.track.entity.AddPostIsPathClickModel
import java.io.File
import kotlin.properties.Delegates

//选图组帖 适配器
@SuppressLint("NotifyDataSetChanged")

class SelectImageGridForGroupPicPostAdapter(
    private val ac: Activity,//上下文
    val picParams: RequestPicParams?,//选图参数
    private val takePhotoAction: () -> Unit,//拍照
    private val onImagesChanged: ((List<LocalImageModel>) -> Unit)?,
    private val onItemSelected: ((LocalImageModel, Boolean) -> Unit)?
) : MVVMRecyclerViewAdapter() {

    /**
     * These are the payload values given to notifyItemChanged. bindHolderWithPayloads compares the
     * first payload against them, so it redraws only the preview overlay (1) or only the selection
     * number (2).
     */
    private val selectPayload = 1//更新蒙层
    private val numberPayload = 2//更新数字
    /**
     * Holds the id of the image last tapped or checked in the grid, and starts at 0.
     * onBigShowSelectChanged ignores any bean whose id differs from it.
     */
    private var currentImageId: Long = 0
    val localImages = arrayListOf<LocalImageModel>()//全部图片
    /**
     * Order matters here, because an item's shown number is its index in this list plus one.
     */
    val selectImages = arrayListOf<LocalImageModel>()//选中图片

    //根据选中数量判断
    private var canSelect by Delegates.observable((picParams?.maxSelectCount ?: 20) > 0) { _, old, new ->
        if (old != new) {
            // This runs only when the flag flips. With a limit of 9, the 9th selection turns it
            // false and every unselected image is hidden while selected ones stay visible.
            // Dropping back to 8 shows them again. In both cases an image failing passesFilter
            // stays hidden.
            for (t in localImages) {
                t.isVisible = new
                if (!new) {
                    for (t1 in selectImages) {
                        if (t.id == t1.id) {
                            t.isVisible = true
                        }
                    }
                }
                if (!t.passesFilter(picParams)) {
                    t.isVisible = false
                }
            }
            notifyDataSetChanged()

        }
    }

    //大图展示对象，变化时刷新选中状态
    private var bigShowLocalMedia: LocalImageModel? by Delegates.observable(null) { _, _, new ->
        if (new != null) {
            // Delegates.observable calls this on every assignment, so tapping the same image again
            // still records its id and re-sends the overlay payloads.
            currentImageId = new.id
            //更新选中状态
            refreshCheckedItems(new)
        }
    }

    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: MVVMViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindHolderWithPayloads(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return localImages.size
    }

    fun onItemSelectedCallback(): ((LocalImageModel, Boolean) -> Unit)? {
        return onItemSelected
    }


    //更新选中数字 payloads 实现快速绑定
    fun bindHolderWithPayloads(
        holder: MVVMViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (CollectionUtils.isEmpty(payloads)) {
            bindHolder(holder, position)
        } else {
            // Only the first payload is read, even when RecyclerView has merged several pending
            // payloads into this list.
            val flag = if (payloads.size > 0) payloads[0] else 0
            when (holder) {
                is SelectImageGridForGroupPicPostHolder -> {
                    val imageBean = localImages[position]
                    if (flag == selectPayload) {
                        //更新蒙层
                        holder.updateSelectedBackground(imageBean.isCropped)
                    } else if (flag == numberPayload) {
                        //更新选中数字
                        val index = indexInSelected(imageBean)
                        if (index >= 0) {
                            holder.updateSelectState(true, imageBean.isCropped, index + 1)
                        } else {
                            // An unselected item has index -1, so 0 is passed as its number.
                            holder.updateSelectState(false, imageBean.isCropped, index + 1)
                        }
                    }
                }
            }
        }
    }

    //绑定数据
    fun bindHolder(holder: MVVMViewHolder, position: Int) {
        val imageBean = localImages[position]
        when (holder) {
            is SelectImageGridForGroupPicPostHolder -> {
                // A value of 0 means unselected; otherwise it is the 1-based selection number, so
                // the third entry in selectImages shows 3.
                val index = indexInSelected(imageBean) + 1
                holder.bind(index, localImages[position])
            }

        }
    }

    //创建holder
    fun createHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {
        val context = parent.context
        val view = GridImageForGroupPicPostItemView(context)
        //勾选回调
        val selectListener = { flag: Boolean, imageBean: LocalImageModel? ->
            if (imageBean != null) {
                // The cell's check only sets this image's flags and currentImageId and reports
                // through onItemSelected with true. selectImages is not changed here; it changes
                // only through updateSelection.
                imageBean.isGif = flag

                imageBean.isCropped = true
                currentImageId = imageBean.id
                //更新选中状态
                onItemSelected?.invoke(imageBean, true)
            }
        }

        val clickListener = { imageBean: LocalImageModel? ->
            if (imageBean != null) {
                AddPostIsPathClickModel.trackAddPostPathClick("相册页图片预览")
                // Assigning this fires the observer, which moves the isCropped mark to this image
                // and sends selectPayload refreshes.
                bigShowLocalMedia = imageBean
                //更新选中状态
                onItemSelected?.invoke(imageBean, false)
            }
        }

        return SelectImageGridForGroupPicPostHolder(
            view,
            takePhotoAction,
            selectListener,
            clickListener
        )
    }

    //处理选中点击
    private fun handleSelectClick(isChecked: Boolean?, imageBean: LocalImageModel) {
        //图片不符合条件时不可勾选
        if (!checkSelectable(imageBean)) {
            // A failed check has already shown its reason. After that, only a check request on an
            // item with isGif set stops here; every other request still reaches updateSelection.
            if (isChecked == true && imageBean.isGif) {
                AddPostIsPathClickModel.trackAddPostPathClick("图集相册页置灰长图")
                AddPostIsPathClickModel.trackAddPostPathClick("勾选不可选图片")
                return
            }
        }
        if (imageBean.isGif)
            // The size hint is only advisory and does not block the change.
            showSizeWarning(imageBean)
        updateSelection(imageBean, isChecked)
    }

    //更新选中状态
    fun updateSelection(media: LocalImageModel, isChecked: Boolean?) {
        // When isChecked is true and isGif is set, an unselected item is appended, while an
        // already selected one falls to the removal branch. When isGif is clear, any non-null
        // request removes the item. A null request, or false with isGif set, leaves the list
        // unchanged.
        if (isChecked == true && media.isGif && !isSelected(media)) {
            selectImages.add(media)
        } else if (isChecked != null && (isChecked == true || !media.isGif)) {
            var index = -1
            selectImages.forEachIndexed { changIndex, it ->
                if (it.id == media.id) index = changIndex
            }
            if (index > -1) {
                selectImages.removeAt(index)
            }
        }
        val imagesIndex = indexInImages(media)
        // selectOnly makes media the preview item and returns the position of the item whose mark
        // it cleared, or 0 if none, so both cells are redrawn.
        val selectIndex = selectOnly(media)
        localImages.forEach {
            if (it.id == media.id && isChecked == true) it.isGif = media.isGif
        }
        if (imagesIndex >= 0) {
            notifyItemChanged(imagesIndex, numberPayload)
            notifyItemChanged(selectIndex, numberPayload)
            // A removal shifts every later entry: removing A from [A, B, C] turns B's 2 into 1.
            // That is why every still-selected cell is renumbered.
            localImages.forEach { image ->
                val selectIndex1 = indexInSelected(image)
                if (selectIndex1 >= 0) {
                    val indexImages1 = indexInImages(image)
                    if (indexImages1 >= 0) {
                        notifyItemChanged(indexImages1, numberPayload)
                    }
                }
            }
        }
        // This is recomputed last so the canSelect observer sees the final count. The limit
        // defaults to 20 when picParams or its maxSelectCount is null.
        canSelect = selectImages.size < (picParams?.maxSelectCount ?: 20)
    }


    private fun selectOnly(media: LocalImageModel): Int {
        //确定选中
        var index = 0
        // If several other items carried the mark, the position of the last one is returned.
        localImages.forEachIndexed { indexImage, it ->
            if (it.id == media.id) {
                it.isCropped = true
            } else {
                if (it.isCropped) {
                    it.isCropped = false
                    index = indexImage
                }
            }

        }
        return index
    }


    fun isSelected(media: LocalImageModel): Boolean {
        for (item in selectImages) {
            if (item.id == media.id) return true
        }
        return false
    }

    //选择图片是否符合条件
    private fun checkSelectable(imageBean: LocalImageModel): Boolean {
        // The checks run in order, and the first failure shows its toast and returns false. The
        // image name is used here as a file path.
        if (!File(imageBean.name).exists()) {
            KKToast.factory.appendColoredText("图片格式有问题 请选择其他图片", 0).show()
        } else if (imageBean.width <= 0 || imageBean.height <= 0) {
            KKToast.factory.makeText(R.string.picture_illegale_select_image_error, 0).show()
        } else if (selectImages.size >= (picParams?.maxSelectCount ?: 20)) {
            KKToast.factory.appendColoredText(
                BaseApplication.getInstance()
                    .getString(
                        R.string.picture_illegale_select_image_count,
                        picParams?.maxSelectCount ?: 20
                    ), 0
            ).show()
        } else if (!LocalImageModel.fitsLimit(9999, imageBean)) {
            KKToast.factory.makeText(R.string.picture_illegale_select_image_width_height_px, 0)
                .show()
        } else if (PictureMimeType.isGif(imageBean.mimeType)
            && imageBean.dateModified > 8 * 1024 * 1024
        ) {
            KKToast.factory.makeText(R.string.picture_illegale_select_gif_size, 0).show()
        } else if (picParams?.isShowOriginal == true && imageBean.exceedsRatio(3f)) {
            // The 3f aspect check applies only when isShowOriginal is true.
            KKToast.factory.makeText(R.string.picture_illegale_select_image_aspect, 0).show()
        } else {
            return true
        }
        return false
    }

    //展示提示语
    private fun showSizeWarning(imageBean: LocalImageModel) {
        //非gif图片超18M提示：建议图片尺寸小于18M
        if (!PictureMimeType.isGif(imageBean.mimeType)
            && imageBean.dateModified > 18 * 1024 * 1024
        ) {
            // The threshold is 18 * 1024 * 1024 = 18,874,368, compared against dateModified, and
            // applies to non-GIF images only.
            KKToast.factory.makeText(R.string.picture_recommend_select_image_size, 0).show()
        }
    }

    private fun indexInSelected(imageBean: LocalImageModel): Int {
        // This is a linear scan that returns -1 when the image is absent, and the last match if an
        // id repeats.
        var index = -1
        selectImages.forEachIndexed { changeIndex, it ->
            if (it.id == imageBean.id) {
                index = changeIndex
            }

        }
        return index
    }

    /**
     * Moves the isCropped mark to every entry with media's id and clears it elsewhere. It notifies
     * the cells whose mark was cleared and every matching cell.
     */
    private fun refreshCheckedItems(media: LocalImageModel) {
        localImages.forEachIndexed { index, it ->
            if (it.id == media.id) {
                it.isCropped = true
                notifyItemChanged(index, selectPayload)
            } else {
                if (it.isCropped) {
                    it.isCropped = false
                    notifyItemChanged(index, selectPayload)
                }
            }
        }
    }

    //获取idnex
    private fun indexInImages(imageBean: LocalImageModel): Int {
        // This runs the same scan over localImages. A result of -1 means the image is not in the
        // grid, and updateSelection then skips all refreshes.
        var index = -1
        localImages.forEachIndexed { changeIndex, it ->
            if (it.id == imageBean.id) {
                index = changeIndex
            }
        }
        return index
    }


    fun setImages(new: List<LocalImageModel>?) {
        // Remembers the id of the currently marked preview item, or -1 if there is none, so the
        // preview can stay on that image after the list is replaced.
        var model: LocalImageModel? = null
        localImages.forEach {
            if (it.isCropped) model = it
        }
        var id = -1L
        model?.let {
            id = it.id
        }
        //默认预览第一张图片
        var indexBigShow = 0
        // This reads selectImages, so the selection should be filled through setSelectedImages or
        // restoreSelected before this call. isVisible is finally set from passesFilter.
        new?.forEach { newImage ->
            //标记已选中的图片
            selectImages.forEach { image ->
                newImage.isCropped = false
                if (newImage.id == image.id) {
                    newImage.isVisible = true
                    newImage.isGif = true
                }
            }
            newImage.isVisible = newImage.passesFilter(picParams)
        }
        if (!new.isNullOrEmpty()) {
            // For example, if the previous preview id 42 is now at position 5, indexBigShow
            // becomes 5. Resetting id then skips the fallback below.
            new.forEachIndexed { newIndex, old ->
                if (id == old.id) {
                    old.isCropped = true
                    id = -1
                    indexBigShow = newIndex
                }
            }

        }
        // When the previous preview image is missing from the new list, the preview falls back to
        // the position of the last selected image. It uses 0 if that image is also missing or
        // nothing is selected.
        if (id > 0) {
            indexBigShow =
                if (CollectionUtils.isEmpty(selectImages)) 0 else {
                    val lastModel = selectImages[selectImages.size - 1]
                    var lastIndex = 0
                    new?.forEachIndexed { changeIndex, old ->
                        if (old.id == lastModel.id) {
                            lastIndex = changeIndex
                        }
                    }
                    lastIndex

                }
        }

        localImages.clear()
        if (new != null) localImages.addAll(new)
        // With an empty list nothing is marked and showPreview is not called. Otherwise the chosen
        // item gets the mark and the activity previews it.
        if (indexBigShow < 0 || CollectionUtils.isEmpty(localImages)) {
            //预览默认第一张
            if (!CollectionUtils.isEmpty(localImages)) {
                localImages[indexBigShow].isCropped = true
                (ac as PictureSelectorForGroupPicLocalActivity).showPreview(0)
            }

        } else {
            localImages[indexBigShow].isCropped = true
            (ac as PictureSelectorForGroupPicLocalActivity).showPreview(indexBigShow)
        }
        notifyDataSetChanged()

    }


    /**
     * This replaces the selection without redrawing; setImages does the notifying.
     */
    fun setSelectedImages(images: ArrayList<LocalImageModel>?) {
        selectImages.clear()
        images?.let { selectImages.addAll(it) }
    }


    fun restoreSelected(images: ArrayList<LocalImageModel>?) {
        // Keeps only the passed images whose id is already selected, in the passed order, and sets
        // isGif on them. For example, a selection of ids [3, 5] with images [5, 8, 3] becomes [5,
        // 3], made of the passed objects.
        val mixedList = arrayListOf<LocalImageModel>()
        if (images != null) {
            for (t in images) {
                selectImages.forEach {
                    if (it.id == t.id) {
                        t.isGif = true
                        mixedList.add(t)
                    }
                }
            }
        }
        selectImages.clear()
        selectImages.addAll(mixedList)
    }

    fun onBigShowSelectChanged(bean: LocalImageModel, isChecked: Boolean?) {
        // Acts only for the image last tapped or checked in the grid, as recorded in
        // currentImageId.
        if (bean.id == currentImageId) {
            handleSelectClick(isChecked, bean)
        }
    }

}
