/*
 * Backs a RecyclerView grid of local images where the user picks images and marks one as current.
 * localImages holds the shown items and selectImages holds the picked ones in pick order, and a
 * picked item's badge number comes from its position there. Each cell's select callback goes
 * through setImageSelected, which validates the image, updates both lists and reports to
 * onImagesChanged; its preview callback goes through bigShowLocalMedia into toggleCurrentImage.
 * isCropped marks the current item, isGif marks a picked one, and isVisible is recomputed from
 * picParams by passesFilter. updateImages loads the data and casts the host activity to
 * PictureSelectorForNormalPicLocalActivity.
 */
package com.minotia.localpic.normal_pic

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.ViewGroup
import android.widget.Toast
import com.cyvetec.lib.gallery.mvvm.MVVMRecyclerViewAdapter
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.PackageUtils
import com.cyvetec.library.ui.toast.KKToast
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.builder.pic.RequestPicParams
import com.minotia.localpic.pic_group.GridImageForGroupPicPostItemView
import com.minotia.model.LocalImageModel
import com.cyvetec.track.entity.AddPostIsPathClickModel
import com.zalneren.kv.KKMediaDelegates
import com.zalneren.kv.KtPreferenceForMediaPickerUtils
import java.io.File
import kotlin.properties.Delegates

class SelectImageGridForNormalPicPostAdapter(
    ac: Activity,
    picParams: RequestPicParams?,
    onImagesChanged: ((List<LocalImageModel>) -> Unit)?,
    onPreview: ((LocalImageModel?) -> Unit)?
) : MVVMRecyclerViewAdapter() {

    private var activity: Activity = ac
    var picParams: RequestPicParams? = picParams
        private set
    private var onImagesChanged: ((List<LocalImageModel>) -> Unit)? = onImagesChanged
    var onPreview: ((LocalImageModel?) -> Unit)? = onPreview
        private set

    /**
     * Payload for a partial rebind that only repaints the current-item background from isCropped.
     */
    private val checkPayload: Any = 1
    /**
     * Payload for a partial rebind that repaints the picked state and its 1-based number.
     */
    private val updatePayload: Any = 2
    val localImages: ArrayList<LocalImageModel> = arrayListOf()
    val selectImages: ArrayList<LocalImageModel> = arrayListOf()
    /**
     * The version code is part of the preference key, so the width tip is remembered once per
     * version code: version code 42 gives the key "KEY_42IMAGE_TIPS", and a missing package info
     * gives "KEY_0IMAGE_TIPS".
     */
    private var packageInfo: PackageInfo? = PackageUtils.getPackageInfo(activity.packageName)
    private var imageTipsPref: KtPreferenceForMediaPickerUtils<Boolean> = KKMediaDelegates.getValue(
        activity,
        "KEY_" + (packageInfo?.versionCode ?: 0) + "IMAGE_TIPS", false
    )
    /**
     * Reads and writes go through the persisted preference, so this flag survives adapter and
     * process restarts and starts false.
     */
    private var isImageWidthToasted: Boolean by imageTipsPref
    /**
     * Starts true whenever the maximum is above zero, with 20 used when picParams or its maximum
     * is null; setImageSelected recomputes it after every pick change.
     */
    private var canSelect: Boolean by Delegates.observable(initialValue = (picParams?.maxSelectCount ?: 20) > 0) // 是否能选择
    { property, oldValue, newValue ->
        if (oldValue != newValue) {
            // The block runs only on a real change. It shows every image when picking is allowed
            // again, and on reaching the limit it hides all but the picked ones; images failing
            // passesFilter stay hidden either way.
            for (image in localImages) {
                image.isVisible = newValue // 所有图片显隐
                if (!newValue) {// 不能选
                    for (selected in selectImages) {// 已选显示
                        if (image.id == selected.id) {
                            image.isVisible = true
                        }
                    }
                }
                if (!image.passesFilter(picParams)) { // 对已经选不合法的隐藏
                    image.isVisible = false
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Every assignment fires the callback, even with the same image, so a second tap on the
     * current image toggles it off through toggleCurrentImage.
     */
    private var bigShowLocalMedia: LocalImageModel? by Delegates.observable(
        initialValue = null
    ) { property, oldValue, newValue ->
        // 观察大图展示
        onPreview?.invoke(newValue)
        newValue?.let { toggleCurrentImage(it) } // 更新当前
    }

    override fun getItemCount(): Int {
        return localImages.size
    }

    /**
     * 绑定数据
     */
    override fun onBindViewHolder(
        holder: MVVMViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind; otherwise only the first payload is read and
        // any others are ignored.
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position)
        } else {
            val payload = if (payloads.size > 0) payloads[0] else null
            if (holder is SelectImageGridForNormalPicPostHolder) {
                val item = localImages[position]
                if (payload == checkPayload) {
                    holder.updateSelectedBackground(item.isCropped)
                } else if (payload == updatePayload) {
                    val index = indexOfSelected(item)
                    if (index >= 0) {
                        // index + 1 is the 1-based pick number; an unpicked item gets -1 + 1 = 0
                        // in the branch below.
                        holder.updateSelectState(true, item.isCropped, index + 1)
                    } else {
                        holder.updateSelectState(false, item.isCropped, index + 1)
                    }
                }
            }
        }
    }

    /**
     * 绑定数据
     */
    override fun onBindViewHolder(
        holder: MVVMViewHolder,
        position: Int
    ) {
        val item = localImages[position]
        if (holder is SelectImageGridForNormalPicPostHolder) {
            // 0 means not picked, 1 means picked first, and so on.
            val index = indexOfSelected(item) + 1
            holder.bind(index, localImages[position])
        }
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MVVMViewHolder {
        val context = parent.context
        val itemView =
            GridImageForGroupPicPostItemView(
                context
            )
        val onSelect: ((selected: Boolean, localImages: LocalImageModel?) -> Unit)? =
            { selected, localImages ->
                localImages?.let {
                    // The tapped cell becomes current before the pick is applied, and markCurrent
                    // inside setImageSelected then clears the previous current item.
                    localImages.isCropped = true
                    setImageSelected(selected, localImages)  // 选择/取消
                    onPreview?.invoke(localImages)
                }
            }

        val onPreviewClick: ((localImages: LocalImageModel?) -> Unit)? = { localImages ->
            localImages?.let {
                // Any failed check shows its toast here, but the preview below still runs.
                isValidImage(localImages)
                AddPostIsPathClickModel.trackAddPostPathClick("相册页图片预览")
                // Goes through the bigShowLocalMedia observer, which calls onPreview and then
                // toggles the current mark.
                bigShowLocalMedia = localImages // 展示大图
            }
        }

        return SelectImageGridForNormalPicPostHolder(
            itemView,
            onSelect,
            onPreviewClick
        )
    }

    /**
     * Replaces the grid contents and keeps the picked set and the current item across the reload,
     * matched by id, then asks the activity to preview the chosen position.
     */
    public fun updateImages(list: List<LocalImageModel>?) {
        // Ids of 0 or below count as no previous current item, because of the > 0 test after the
        // loop.
        var lastCroppedId = -1L // 新选择
        for (image in localImages) {
            if (image.isCropped) {
                lastCroppedId = image.id // 当前最后选中的
            }
        }
        var selectIndex = 0 //palette当前选中的
        // The pass runs once over the new list, marking the selected images and the current one,
        // even when selectImages is empty.
        run {
            list?.forEachIndexed { index, new ->
                new.isCropped = false // 预览所有跟当前页
                if (isSelected(new)) {
                    new.isVisible = true //palette显示
                    // Items found in the old picked set get the isGif pick flag, and selectImages
                    // is rebuilt from that flag below.
                    new.isGif = true// palette选取
                }
                if (lastCroppedId == new.id) {
                    new.isCropped = true// 当前选中
                    lastCroppedId = -1L
                    selectIndex = index
                }
                // This overwrites the visibility set just above, so the filter alone decides it.
                new.isVisible = new.passesFilter(picParams) // 对已经选不合法的隐藏
            }
        }
        // The rebuilt picked list follows the order of the new list, not the old pick order, so
        // badge numbers can change after a reload.
        selectImages.clear()
        list?.forEach {
            if (it.isGif) {
                selectImages.add(it)
            }
        }
        // The old current item is missing from the new list. Example: the old current id 7 is gone
        // and picks with ids 3 and 5 sit at new positions 1 and 4, so selectIndex becomes 4, the
        // position of the last pick.
        if (lastCroppedId > 0) { // 说明之前最后选中的删除了
            if (CollectionUtils.isEmpty(selectImages)) {
                selectIndex = 0
            } else {
                val lastCroppedImage = selectImages[selectImages.size - 1]
                list?.forEachIndexed { index, localImages ->
                    if (localImages.id == lastCroppedImage.id) {
                        selectIndex = index
                    }
                }
            }
        }
        localImages.clear()
        list?.let { localImages.addAll(it) }
        // selectIndex is 0 or an index found in the new list, so a non-empty list always takes
        // this branch.
        if (selectIndex >= 0 && !CollectionUtils.isEmpty(localImages)) {
            val localImages = localImages[selectIndex]
            localImages.isCropped = true
            (activity as PictureSelectorForNormalPicLocalActivity).previewImageAt(selectIndex)
        } else {
            if (!CollectionUtils.isEmpty(localImages)) {
                val localImages = localImages[selectIndex]
                localImages.isCropped = true
                (activity as PictureSelectorForNormalPicLocalActivity).previewImageAt(0)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps only those given images whose id is already picked, flags them as picked and makes
     * them the picked list in the order given. A null argument clears the list. No notify or
     * onImagesChanged call happens here.
     */
    public fun restoreSelected(images: ArrayList<LocalImageModel>?) { // 要恢复选择
        val restored= ArrayList<LocalImageModel>() //临时
        images?.let {
            for (image in it) {
                for (i in selectImages) {
                    if (i.id==image.id){
                        image.isGif = true;
                        restored.add(image)
                    }
                }
            }
        }
        selectImages.clear()
        selectImages.addAll(restored)
    }

    /**
     * 选中或取消选中图片
     */
    private fun setImageSelected(selected: Boolean, image: LocalImageModel) {// 选择
        // Validation only blocks picking: unpicking goes ahead even for an image that fails the
        // checks, including when the limit is reached.
        if (!isValidImage(image)) {
            if (selected) {
                return
            }
        }
        if (selected) {
            warnImageSize(image)
        }
        image.isGif = selected // 是否选中
        // The same id can come from a different object than the grid item, so the pick flag is
        // copied onto the matching grid items as well.
        for (localModel in localImages) {// 设置选中
            if (image.id == localModel.id) {
                localModel.isGif = selected
            }
        }
        val index: Int = indexOfLocal(image) // 在adapter中位置
        // Moves the current mark to this image and returns the old current position, which is
        // refreshed at the end.
        val pickPos: Int = markCurrent(image) // 全局中选中的
        if (index >= 0) {
            if (selected) { //选中
                if (!isSelected(image)) {// 选中的中不包含
                    selectImages.add(image)// 已选
                    notifyItemChanged(index, updatePayload) //选中状态,交互(添加)更新
                    onImagesChanged?.invoke(copySelectImages())
                } else {
                    // Picking an image that is already picked changes no list; the whole grid is
                    // redrawn.
                    notifyDataSetChanged()// 全部更新
                }
            } else if (!selected) {// 取消
                var pos = -1
                selectImages.forEachIndexed { i, localImages ->
                    if (localImages.id == image.id) {
                        pos = i
                    }
                }
                if (pos > -1) {
                    selectImages.removeAt(pos) // 移除选中
                }
                notifyItemChanged(index, updatePayload) //选中状态更新
                onImagesChanged?.invoke(copySelectImages())
                // Removing a pick shifts the numbers of later picks down, so every still-picked
                // item is rebound. Example: picks A, B, C numbered 1, 2, 3; unpicking A renumbers
                // B and C to 1 and 2.
                for (local in localImages) { // 刷新删除后 操作的
                    val indexSelected: Int = indexOfSelected(local)
                    if (indexSelected >= 0) {
                        val index = indexOfLocal(local)
                        if (index >= 0) {
                            notifyItemChanged(index, updatePayload)
                        }
                    }
                }
            }
        }
        //选中状态
        notifyItemChanged(pickPos, checkPayload)// 刷新之前的当前项
        //可选
        canSelect = (selectImages.size < (picParams?.maxSelectCount ?: 20))
    }

    /**
     * Returns the position of the last other item that was current, or 0 when there was none, so
     * position 0 is refreshed in that case.
     */
    private fun markCurrent(image: LocalImageModel): Int { //取消掉其他，选中当前
        var selectedPos = 0
        localImages.forEachIndexed { i, selected ->
            if (selected.id == image.id) {
                selected.isCropped = true
            } else if (selected.isCropped) { // 之前的以后改变
                selected.isCropped = false
                selectedPos = i // 之前选中的位置
            }
        }
        return selectedPos
    }

    private fun isSelected(image: LocalImageModel): Boolean { // 被选中
        for (localModel in selectImages) {
            if (image.id == localModel.id) {
                return true
            }
        }
        return false
    }

    /**
     * The checks run in order and the first failure shows its toast and returns false. The file
     * path comes from name.
     */
    private fun isValidImage(image: LocalImageModel): Boolean {
        val file = File(image.name)
        if (!file.exists()) {
            KKToast.makeTextWithStringAndDuration("图片格式有问题 请选择其他图片", Toast.LENGTH_SHORT)
                .show()
            return false
        }
        // Fails once the picked count reaches the maximum (20 by default), so an image is refused
        // when it would be one past the limit.
        if (selectImages.size >= (picParams?.maxSelectCount ?: 20)) {
            val text: String =
                BaseApplication.getInstance().getString(
                    R.string.picture_illegale_select_image_count,
                    picParams?.maxSelectCount ?: 20
                )
            KKToast.makeTextWithStringAndDuration(text, Toast.LENGTH_SHORT).show()
            return false
        }

        if (image.width <= 0 || image.height <= 0) {
            KKToast.makeTextWithRes(R.string.picture_illegale_select_image_error)
                .show()
            return false
        }

        if (!LocalImageModel.fitsLimit(9999, image)) {
            KKToast.makeTextWithRes(R.string.picture_illegale_select_image_width_height_px, Toast.LENGTH_SHORT)
                .show()
            return false
        }

        if (PictureMimeType.isGif(image.mimeType)) { //gif大小
            // 8 * 1024 * 1024 = 8,388,608 is compared with dateModified, and only for GIF mime
            // types.
            if (image.dateModified > 8 * 1024 * 1024) {
                KKToast.makeTextWithRes(R.string.picture_illegale_select_gif_size, Toast.LENGTH_SHORT)
                    .show()
                return false
            }
        }
        return true
    }

    /**
     * Shows at most one toast per call. The width tip wins, but only until it has been shown once
     * under this version's key; after that, a non-GIF whose dateModified is above 18 * 1024 * 1024
     * = 18,874,368 gets the size recommendation.
     */
    private fun warnImageSize(image: LocalImageModel) {//宽度不足500px首次提示，否则非gif超过18M提示
        if (!isImageWidthToasted && image.width < 500) {// 未提示过
            isImageWidthToasted = true
            KKToast.makeTextWithStringAndDuration("图片宽度建议500px以上会有更好的浏览效果哦", Toast.LENGTH_SHORT)
                .show()
        } else if (!PictureMimeType.isGif(image.mimeType) && image.dateModified > 18 * 1024 * 1024) { //  >18
            KKToast.makeTextWithRes(R.string.picture_recommend_select_image_size, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Returns the last matching position in the picked list, or -1; callers add 1 to get the
     * displayed number.
     */
    private fun indexOfSelected(image: LocalImageModel): Int {
        var pos = -1
        for ((i, localImages) in selectImages.withIndex()) {
            if (localImages.id == image.id) {
                pos = i
            }
        }
        return pos
    }

    /**
     * Flips the current mark on the matching item and clears it on any other current item,
     * notifying only the items that changed. The picked state is left alone.
     */
    private fun toggleCurrentImage(image: LocalImageModel) { //  当前点大图预览
        localImages.forEachIndexed { index, localImages ->
            if (localImages.id == image.id) { // 相等取反选中 大图预览 不改变选中
                localImages.isCropped = !localImages.isCropped
                notifyItemChanged(index, checkPayload)
            } else if (localImages.isCropped) { //之前的取消
                localImages.isCropped = false
                notifyItemChanged(index, checkPayload)
            }
        }
    }


    /**
     * Returns the last position in the grid with the same id, or -1 when the image is not shown.
     */
    private fun indexOfLocal(local: LocalImageModel): Int {
        var pos = -1
        localImages.forEachIndexed { index, localImages ->
            if (localImages.id == local.id) {
                pos = index
            }
        }
        return pos
    }

    /**
     * Builds a new list so that later changes to selectImages do not reach the onImagesChanged
     * receiver; the image objects themselves are shared.
     */
    private fun copySelectImages(): List<LocalImageModel> {
        val selectedImages = arrayListOf<LocalImageModel>()
        for (selectImage in selectImages) {
            selectedImages.add(selectImage)
        }
        return selectedImages;
    }
}
