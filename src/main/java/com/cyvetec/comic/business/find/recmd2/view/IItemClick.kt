/*
 * One callback reporting a child card click with its position.
 */
package com.cyvetec.comic.business.find.recmd2.view

import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel

interface IItemClick {
    // 子卡片点击
    fun onChildClick(position: Int, model: CardChildViewModel)
}
