package com.cyvetec.comic.business.find.recmd2.view

import android.view.View
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel

/**
 * 图片组合类卡片构建类view
 */

interface IPicCombinationItem {
    /**
     * Builds the combined-image view for one card and passes child clicks to callBack.
     */
    fun createCombinationView(model: CardViewModel, callBack: IItemCallBack): View

    /**
     * The child views made by the last createCombinationView, or null before it ran.
     */
    fun getChildViews(): List<View>?
}
