/*
 * Presenter contract the label row calls into: it turns a SearchResultLabel into a Label bean and
 * handles follow, action and item clicks.
 */
package com.cyvetec.search.result.label

import com.cyvetec.community.bean.local.Label
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.search.result.SearchResultLabel

/**
 * 搜索标签 Cell VH Present层接口
 */
interface ISearchResultLabelListVHPresent {

    fun convertToLabel(label: SearchResultLabel): Label
    fun onFollowClick(label: Label?)
    fun onActionClick(action: ParcelableNavActionModel?)
    fun onItemClick(position: Int)
}
