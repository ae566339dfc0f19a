/*
 * Keeps the media list and selection state for drag-to-sort picking. setData replaces the list,
 * records the mode flags and, for a non-negative index, the selected item, then notifies the
 * listener if one is set. setLocalMedias and setSelectedMediaIndex change the list or the index
 * without notifying anyone.
 */
package com.minotia.sortpost.act

import com.minotia.resultbean.MediaResultBean

import java.util.ArrayList

/**
 * 拖动选择图片存储类
 */
class SortPicPresent {
    var mediaType: Int = 0//記錄mediaType
    var selectType: Int = 0//選擇模式
    var multiSelect: Boolean = false // 是否是多选默认单选

    private var selectedMedia: MediaResultBean? = null
    private var selectedIndex: Int? = null
    val localMedias = ArrayList<MediaResultBean>()
    private var listener: ImageDragPresentListener? = null

    fun setData(mediaType: Int, datas: List<MediaResultBean>?, multiSelect: Boolean, selectType: Int, selectedIndex: Int) {
        this.mediaType = mediaType
        this.selectType = selectType
        this.multiSelect = multiSelect
        this.localMedias.clear()
        datas?.let { this.localMedias.addAll(it) }
        // A negative index leaves any earlier selection as it was. A non-negative index must be
        // below the size of datas, or the lookup throws.
        if (selectedIndex >= 0) {
            this.selectedIndex = selectedIndex
            selectedMedia = this.localMedias[selectedIndex]
        }
        listener?.onDataChanged()
    }

    fun setLocalMedias(newLocalMedias: List<MediaResultBean>) {
        this.localMedias.clear()
        this.localMedias.addAll(newLocalMedias)
    }

    fun getSelectedIndex(): Int? {
        return selectedIndex
    }

    /**
     * Only the index changes here; selectedMedia keeps the item chosen in setData.
     */
    fun setSelectedMediaIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun hasSelection(): Boolean {
        return selectedIndex != null
    }

    fun isVideoType(): Boolean {
        return mediaType == 7 || mediaType == 10
    }

    fun isImageType(): Boolean {
        return mediaType == 8
    }

    /**
     * Throws if setData never got a non-negative index, even when hasSelection is true after
     * setSelectedMediaIndex.
     */
    fun getSelectedMedia(): MediaResultBean {
        return selectedMedia!!
    }

    interface ImageDragPresentListener {
        fun onDataChanged()
    }
}
