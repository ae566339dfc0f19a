/*
 * Declares the position and click actions a card list can call on its presenter, and FindPresent
 * forwards each one to its helper. Callbacks default to null so callers may leave them out.
 */
package com.cyvetec.comic.business.find.recmd2.present

import android.content.Context
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.IBtnVModel
import kotlin.Unit

interface IFindPresent {
    fun setTabPos(tabPos: Int)
    fun performSecondEntranceClk(context: Context, groupTitle: GroupViewModel, source: String?, clickPos:Int)
    fun performBtnAction(context: Context, group: GroupViewModel, btnModel: IBtnVModel, source: String?, callback: (() -> Unit)? = null)
    /**
     * Two overloads: one takes a card view model alone, the other a child model with its group,
     * both nullable.
     */
    fun performCoverAction(context: Context?, cardViewModel: ICardViewModel, callback: (() -> Unit)? = null)
    fun performCoverAction(context: Context?, model: CardChildViewModel?, group: GroupViewModel?, callback: (() -> Unit)? = null)
    fun performHeaderImgClk(context: Context, groupViewModel: GroupViewModel, source: String?)
    /**
     * 设置点击的模块id
     */
    fun setClickModuleId(moduleId: Long?)
}
