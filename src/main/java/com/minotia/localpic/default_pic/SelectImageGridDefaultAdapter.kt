/*
 * Adapter for a grid of local images that tracks an ordered multi-selection plus one highlighted
 * "current" item used for preview. setLocalImages loads localImages and restores the highlighted
 * item. Each holder's check callback runs updateSelection, which checks isSelectable and then
 * updateSelectionState. That step edits selectImages and posts partial refreshes that
 * bindViewHolderWithPayloads handles. localImages and selectImages are matched by id, never by
 * reference. Selection lives in isGif, the highlight in isCropped, and canSelect hides unselected
 * images once selectImages reaches maxSelectCount.
 */
package com.minotia.localpic.default_pic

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
import com.minotia.localpic.normal_pic.PictureSelectorForNormalPicLocalActivity
import com.minotia.localpic.pic_group.GridImageForGroupPicPostItemView
import com.minotia.model.LocalImageModel
import com.cyvetec.track.entity.AddPostIsPathClickModel
import java.io.File
import kotlin.properties.Delegates

/**
 * 公共-编辑器-图片选择
 */
class SelectImageGridDefaultAdapter(
    private val ac: Activity,
    val requestPicParams: RequestPicParams,
    private val selectionListener: ((List<LocalImageModel>) -> Unit)?,
    val itemClickListener: ((LocalImageModel?) -> Unit)?,
) : MVVMRecyclerViewAdapter() {
    /**
     * 单个状态更新
     */
    private val selectStatePayload: Any = 1
    /**
     * Partial-refresh tokens: selectStatePayload redraws only the isCropped highlight, while
     * selectOrderPayload redraws the check mark and order number; they are compared with ==, so
     * the boxed values must stay distinct.
     */
    private val selectOrderPayload: Any = 2


    /**
     * 该列表存储的是相册上的所有图片
     */
    val localImages = ArrayList<LocalImageModel>()

    /**
     * 该列表存储的是选择后图片集合
     */
    val selectImages = ArrayList<LocalImageModel>()


    /**
     * 设置是否能继续选择
     */
    private var canSelect by Delegates.observable(requestPicParams.maxSelectCount > 0) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            // When selection is full, only already selected images stay visible. Images failing
            // passesFilter are hidden in either case.
            localImages.forEach {
                // With maxSelectCount 3, picking the third image turns newValue false, so only the
                // three selected ids stay visible; unpicking one turns it true and shows all
                // again.
                it.isVisible = newValue
                if (!newValue) {
                    selectImages.forEach {selectImage->
                        if (it.id == selectImage.id)
                            it.isVisible = true
                    }
                }

                if (!it.passesFilter(requestPicParams)) {
                    it.isVisible = false
                }
            }
            // Visibility can change on any row, so the whole list is redrawn rather than single
            // items.
            notifyDataSetChanged()
        }
    }

    /**
     * 预览的Media
     */
    private var bigShowLocalMedia by Delegates.observable<LocalImageModel?>(null) { property, oldValue, newValue ->
        itemClickListener?.invoke(newValue)
        // Setting this fires itemClickListener first and then toggles the highlight, so tapping
        // the already highlighted image clears it.
        newValue?.let {
            //预览的时候选中该图
            toggleSingleSelection(it)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {
        return createImageViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int) {
        bindImageViewHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: MVVMViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        bindViewHolderWithPayloads(holder, position, payloads)
    }


    override fun getItemCount(): Int {
        return localImages.size
    }

    /**
     * 更新选择状态的回调
     */
    fun bindViewHolderWithPayloads(
        holder: MVVMViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (CollectionUtils.isEmpty(payloads)) {
            bindImageViewHolder(holder, position)
        } else {
            // Only the first payload is read; any further queued payloads for the same bind are
            // ignored.
            val payload = if (payloads.size > 0) payloads[0] else 0
            if (holder is SelectImageGridDefalutHolder) {
                val item = localImages[position]
                if (payload == selectStatePayload) {
                    // isCropped marks the single highlighted item shown in the preview.
                    holder.setCurrentViewSelected(item.isCropped)
                } else if (payload == selectOrderPayload) {
                    val selectOrderIndex = indexInSelectImages(item)
                    if (selectOrderIndex >= 0) {
                        // Order numbers are 1-based: the second entry in selectImages shows 2.
                        holder.updateSelectState(true, item.isCropped, selectOrderIndex + 1)
                    } else {
                        // An unselected item gets -1 + 1, so 0 means "no number".
                        holder.updateSelectState(false, item.isCropped, selectOrderIndex + 1)
                    }
                }
            }
        }
    }

    fun bindImageViewHolder(holder: MVVMViewHolder, position: Int) {
        val item = localImages[position]
        if (holder is SelectImageGridDefalutHolder) {
            // Same 1-based numbering as the payload path; 0 when the item is not selected.
            val selectOrderIndex = indexInSelectImages(item) + 1
            holder.bind(selectOrderIndex, localImages[position])
        }
    }


    fun createImageViewHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {
        val itemView: GridImageForGroupPicPostItemView
        val ctx = parent.context
        itemView = GridImageForGroupPicPostItemView(ctx)
        // The first lambda handles the check toggle and the second a tap for preview, which goes
        // through bigShowLocalMedia.
        return SelectImageGridDefalutHolder(itemView, { checked, item ->
            //该选项被选中,默认更改为预览状态
            item.isCropped = true
            updateSelection(checked, item)
            itemClickListener?.invoke(item)
        }, {
            // Records an analytics click for opening a preview from the album page.
            AddPostIsPathClickModel.trackAddPostPathClick("相册页图片预览")
            bigShowLocalMedia = it
        })
    }

    /**
     * 转换对象
     */
    fun copySelectImages(): List<LocalImageModel> {
        // Listeners receive this snapshot, so later edits to selectImages do not change a list
        // already handed out.
        val selectImages = ArrayList<LocalImageModel>()
        this.selectImages.forEach {
            selectImages.add(it)
        }
        return selectImages
    }

    private fun updateSelection(checked: Boolean, media: LocalImageModel) {
        // Only checking is validated; unchecking always goes through so a selected item can be
        // removed.
        if (checked && !isSelectable(media)) {
            return
        }
        // isGif carries the checked flag and is copied to every localImages entry with the same
        // id, because media may be a different instance.
        media.isGif = checked
        localImages.forEach {
            if (it.id == media.id) {
                it.isGif = checked
            }
        }
        updateSelectionState(media, checked)
    }


    /**
     * 更新状态
     */
    private fun updateSelectionState(media: LocalImageModel, checked: Boolean) {
        val index = indexInLocalImages(media)
        // Moves the highlight to media before the selection changes; the returned index is the row
        // that lost the highlight.
        val singleSelectIndex = markSingleSelection(media)
        if (index >= 0) {
            if (checked) {
                if (!isInSelectImages(media)) {
                    selectImages.add(media)
                    notifyItemChanged(index, selectOrderPayload)
                    selectionListener?.invoke(copySelectImages())
                } else {
                    // Already selected: no list change, but a full redraw is needed so the
                    // highlight move shows.
                    notifyDataSetChanged()
                }
            } else if (!checked) {
                val selectedIndex =
                    selectImages.indexOfLast { it.id == media.id }
                if (selectedIndex > -1) {
                    selectImages.removeAt(selectedIndex)
                }
                notifyItemChanged(index, selectOrderPayload)
                selectionListener?.invoke(copySelectImages())
                // Removing an item shifts the numbers after it: with A, B, C selected, unchecking
                // A makes B 1 and C 2, so every still-selected row is refreshed.
                localImages.forEach {
                    val selectOrderIndex =
                        indexInSelectImages(it)
                    if (selectOrderIndex >= 0) {
                        val position =
                            indexInLocalImages(it)
                        if (position >= 0) {
                            notifyItemChanged(position, selectOrderPayload)
                        }
                    }
                }
            }
        }
        //刷新选中状态
        notifyItemChanged(singleSelectIndex, selectStatePayload)

        // Reassigning canSelect runs the visibility pass only when the value flips.
        canSelect = selectImages.size < requestPicParams.maxSelectCount
    }

    /**
     * 刷新selected状态
     */
    private fun markSingleSelection(media: LocalImageModel): Int {
        // Defaults to 0, so callers refresh row 0 when no other item was highlighted.
        var index = 0
        localImages.forEachIndexed { i, it ->
            if (it.id == media.id) {
                it.isCropped = true
            } else {
                if (it.isCropped) {
                    it.isCropped = false
                    // If several items were highlighted, the last one cleared wins.
                    index = i
                }
            }
        }
        return index
    }

    private fun isInSelectImages(media: LocalImageModel): Boolean {
        selectImages.forEach {
            if (it.id == media.id) {
                return true
            }
        }
        return false
    }

    /**
     * 是否可选中
     */
    private fun isSelectable(media: LocalImageModel): Boolean {
        // Items hidden by canSelect or by the filter cannot be picked.
        if (!media.isVisible) return false
        // name is treated as a file path; a missing file stops the selection with a toast.
        if (!File(media.name).exists()) {
            KKToast.factory.appendColoredText("图片格式有问题 请选择其他图片", 1).show()
            return false
        }

        // Runs before the size checks so a full selection is reported first; each rejection shows
        // its own toast and returns.
        if (selectImages.size >= requestPicParams.maxSelectCount) {
            val eqText = BaseApplication.getInstance().getString(
                R.string.picture_illegale_select_image_count,
                requestPicParams.maxSelectCount
            )
            KKToast.factory.appendColoredText(eqText, 1).show()
            return false
        }

        if (media.width > 9999) { //图片宽度最高9999px
            KKToast.factory.makeText(R.string.picture_illegale_select_image_width_px, 1).show()
            return false
        }

        if (media.height > 29999) { //图片高度最高29999px
            KKToast.factory.makeText(R.string.picture_illegale_select_image_width_2px, 1).show()
            return false
        }

        if (PictureMimeType.isGif(media.mimeType)) {
            if (media.dateModified > (1024 * 1024 * 8)) { //图片最大8M
                KKToast.factory.makeText(R.string.picture_illegale_select_gif_size, 1).show()
                return false
            }
        }

        // A maxFileSize of 0 or less turns this limit off.
        if (requestPicParams.maxFileSize > 0 && media.dateModified > requestPicParams.maxFileSize) {
            KKToast.factory.appendColoredText("图片过大 请选择其他图片", 1).show()
            return false
        }
        if (media.dateModified > 18 * (1024 * 1024)) { //图片最大18M
            KKToast.factory.makeText(R.string.picture_illegale_select_image_size, 1).show()
            return false
        }

        if (media.width > requestPicParams.maxWidth) {
            KKToast.factory.appendColoredText(
                "图片宽度不可大于${requestPicParams.maxWidth}",
                1
            ).show()
            return false
        }
        if (media.height > requestPicParams.maxHeight) {
            KKToast.factory.appendColoredText(
                "图片高度不可大于${requestPicParams.maxHeight}",
                1
            ).show()
            return false
        }

        if (media.width < requestPicParams.minSelectCount && requestPicParams.minSelectCount > 0) {
            KKToast.factory.appendColoredText(
                "图片宽度不可小于${requestPicParams.minSelectCount}",
                1
            ).show()
            return false
        }
        if (media.height < requestPicParams.maxSelectCount && requestPicParams.maxSelectCount > 0) {
            KKToast.factory.appendColoredText(
                "图片高度不可小于${requestPicParams.maxSelectCount}",
                1
            ).show()
            return false
        }

        // Suffix check comes last, after all size rules pass.
        if (!isSupportedPath(media.name)) {
            KKToast.factory.appendColoredText(
                "暂时不支持此图片格式",
                1
            ).show()
            return false
        }

        return true
    }


    fun isSupportedPath(name: String?): Boolean {
        if (name == null) return false
        // An empty allowSuffix list accepts every name; otherwise any suffix found anywhere in the
        // name matches, e.g. ".png" in "/a/b.png".
        if (CollectionUtils.isEmpty(requestPicParams.allowSuffix)) return true
        var isSupport = false
        requestPicParams.allowSuffix?.forEach {
            if (name.contains(it)) {
                isSupport = true
            }
        }
        return isSupport
    }


    /**
     * 在已选择的图片列表中的位置
     */
    private fun indexInSelectImages(media: LocalImageModel): Int {
        // Returns -1 when media is not selected; callers add 1 to get the displayed order.
        return selectImages.indexOfLast { it.id == media.id }
    }


    /**
     * 切换当期视图选中状态
     */
    private fun toggleSingleSelection(media: LocalImageModel) {
        // Flips the tapped item and clears every other highlight, so at most one item stays
        // highlighted.
        localImages.forEachIndexed { index, it ->
            if (it.id == media.id) {
                it.isCropped = !it.isCropped
                notifyItemChanged(index, selectStatePayload)
            } else if (it.isCropped) {
                it.isCropped = false
                notifyItemChanged(index, selectStatePayload)
            }
        }
    }

    /**
     * 根据全局列表id计算所在位置
     */
    private fun indexInLocalImages(media: LocalImageModel): Int {
        return localImages.indexOfLast { it.id == media.id }
    }


    /**
     * 刷新图片集合
     */
    fun setLocalImages(newData: List<LocalImageModel>?) {
        // Remembers the highlighted id before the list is replaced so it can be restored in the
        // new data.
        var selectLastId: Long = -1
        localImages.forEachIndexed { index, it ->
            if (it.isCropped) {
                selectLastId = it.id
            }
        }


        newData?.forEachIndexed { index, localImageModel ->
            selectImages.forEach {
                // The highlight is cleared only while selectImages is non-empty, because this
                // reset sits inside that loop; matching ids are marked selected.
                localImageModel.isCropped = false
                if (localImageModel.id == it.id) {
                    localImageModel.isVisible = true
                    localImageModel.isGif = true
                }
            }
            // Final visibility always comes from passesFilter, applied after the selected-item
            // pass.
            localImageModel.isVisible = localImageModel.passesFilter(requestPicParams)
        }

        var position = 0
        // Restores the highlight on the matching new item and sets selectLastId to -1 to mark it
        // found.
        newData?.forEachIndexed { index, media ->
            if (selectLastId == media.id) {
                media.isCropped = true
                selectLastId = -1
                position = index
            }
        }
        // If the old highlighted id is absent from the new data, fall back to the last selected
        // image's position, or 0 with no selection.
        if (selectLastId > 0) {
            if (CollectionUtils.isEmpty(selectImages)) {
                position = 0
            } else {
                val lastSelectImage = selectImages.last()
                newData?.forEachIndexed { index, it ->
                    if (it.id == lastSelectImage.id) {
                        position = index
                    }
                }
            }
        }



        // The old list is replaced only after the restore lookups, which read it and newData.
        localImages.clear()
        newData?.let {
            localImages.addAll(it)
        }

        if (position >= 0 && !CollectionUtils.isEmpty(localImages)) {
            localImages[position].isCropped = true
            (ac as PictureSelectorDefaultActivity).previewImageAt(position)
        } else {
            if (!CollectionUtils.isEmpty(localImages)) {
                localImages[position].isCropped = true
                (ac as PictureSelectorForNormalPicLocalActivity).previewImageAt(0)
            }
        }
        // Full redraw because every row may differ after the reload.
        notifyDataSetChanged()
    }

    /**
     * Keeps only incoming items whose id is already in selectImages, so this can narrow the
     * selection but never add to it.
     */
    fun setSelectImages(selectImages: ArrayList<LocalImageModel>?) {
        val newList = ArrayList<LocalImageModel>()
        selectImages?.forEach {
            this.selectImages.forEach { selectImage ->
                if (selectImage.id == it.id) {
                    //原本已经选中的
                    it.isGif = true
                    // The incoming instance replaces the old one so later id matches use the
                    // caller's objects.
                    newList.add(it)
                }
            }
        }
        this.selectImages.clear()
        this.selectImages.addAll(newList)
    }
}
