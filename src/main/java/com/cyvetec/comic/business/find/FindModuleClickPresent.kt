/*
 * Builds a ClickInfo from a clicked card or group and hands it to the container's find data
 * provider, logging the tab ids along the way. Both functions proceed only when the group is
 * explicitly collapsed. They differ only in where the topic id comes from: the card view model's
 * action target or the child's action target.
 */
package com.cyvetec.comic.business.find

import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.library.businessbase.util.LogUtil

class FindModuleClickPresent {

    companion object {
        fun reportCardClick(model: ICardViewModel?, modelNode: IKCardContainer?) {
            // Only isExpanded == false continues; a null model, a null group, a null isExpanded or
            // true all return.
            if (model?.groupViewModel?.isExpanded != false) return
            val info = ClickInfo()
            info.groupId = model?.groupViewModel?.moduleId?:0
            // A missing provider or tab id gives -1, a missing module id gives 0 and a missing
            // action target gives -1.
            info.tabId = modelNode?.findDataProvider?.tabId ?: -1
            info.groupViewModel = model?.groupViewModel
            LogUtil.d(FindReadAgainPresent.TAG, "click from tab id is ${info.tabId}, the manager tab id is ${FindTabManager.getInstance().currentTab?.id}")
            info.topicId = model?.cardViewModel?.action?.targetId ?: -1
            LogUtil.d(FindReadAgainPresent.TAG, "current click topic Id is -> ${model?.cardViewModel?.action?.targetId}, ${model?.cardViewModel?.action?.targetId} ")
            modelNode?.findDataProvider?.reportClickInfo(info)
        }


        /**
         * JvmStatic lets Java call this directly on FindModuleClickPresent.
         */
        @JvmStatic
        fun reportGroupClick(groupViewModel: GroupViewModel?, cardChild: CardChildViewModel?, modelNode: IKCardContainer?) {
            if (groupViewModel?.isExpanded != false) return
            val info = ClickInfo()
            info.groupId = groupViewModel?.moduleId?:0
            info.tabId = modelNode?.findDataProvider?.tabId ?: -1
            info.groupViewModel = groupViewModel
            LogUtil.d(FindReadAgainPresent.TAG, "click from tab id is ${info.tabId}, the manager tab id is ${FindTabManager.getInstance().currentTab?.id}")
            info.topicId = cardChild?.action?.targetId ?: -1
            LogUtil.d(FindReadAgainPresent.TAG, "current click topic Id is -> ${cardChild?.id}, ${cardChild?.action?.targetId} ")
            modelNode?.findDataProvider?.reportClickInfo(info)

        }
    }
}
