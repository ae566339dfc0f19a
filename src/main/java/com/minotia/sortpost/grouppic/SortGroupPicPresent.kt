/*
 * Holds the picture list, a position and the selected bean for the group-picture sort screen. The
 * setters copy the given elements into one list that they own, and getItems returns that live
 * list. Any change a caller makes to it is seen by every user of the presenter.
 */
package com.minotia.sortpost.grouppic

import com.cyvetec.library.base.utils.CollectionUtils
import com.minotia.resultbean.MediaResultBean

/**
 * 组图排序的数据管理类,保存图片列表、当前位置和当前选中项
 */
class SortGroupPicPresent {

    private val items: ArrayList<MediaResultBean> = ArrayList()
    private var position:Int=0
    fun setItemsWithCurrent(
        items: List<MediaResultBean>?,
        currentBean: MediaResultBean?,
        position: Int
    ) {
        this.position = position
        this.currentBean = currentBean
        this.items.clear()
        // A null or empty input leaves the list empty, while the position is still stored.
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items!!)
        }
    }

    fun setItems(items: List<MediaResultBean>?, position: Int) {
        this.position = position
        this.items.clear()
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items!!)
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    fun getItems(): ArrayList<MediaResultBean> {
        return items
    }

    fun getPosition(): Int {
        return position
    }

    var currentBean: MediaResultBean? = null

    fun isCurrent(bean: MediaResultBean): Boolean {
        // Items are matched by mediaId, not by object identity.
        if (bean.mediaId == currentBean?.mediaId) {
            return true
        }
        return false
    }

    /**
     * Sets currentBean to the item at curPosition. An index outside the list leaves currentBean
     * unchanged.
     */
    fun selectPosition(curPosition: Int) {
        for ((index, picSelectBean) in items.withIndex()) {
            if (curPosition == index) {
                currentBean = picSelectBean
            }
            if (index == items.size - 1) {
                break
            }
        }
    }
}
