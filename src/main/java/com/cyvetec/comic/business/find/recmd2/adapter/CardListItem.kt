/*
 * Pairs a position in the whole list with the group's cards, its GroupViewModel and a view type,
 * and forwards range and selection changes to that GroupViewModel.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel

/**
 * 只持有当前位置需要分组的信息
 *
 */
data class CardListItem(
    var listPosition: Int, //对应总的列表中的位置
    val cardList: MutableList<ICardViewModel>?,
    val groupViewModel: GroupViewModel,
    val viewType: Int
) {

    var adFeedModel: AdFeedModel? = null

    fun notifyGroupChanged(start: Int, count: Int) {
        groupViewModel.setRange(start, count)
    }

    fun removeCardFromGroup(removePosition: Int) {
        // Records the removed position as the group's selectedIndex rather than taking a card out
        // of any list.
        groupViewModel.selectedIndex = removePosition
    }
}
