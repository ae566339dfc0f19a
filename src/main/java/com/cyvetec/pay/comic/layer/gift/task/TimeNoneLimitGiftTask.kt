/*
 * Gift without a task timer. A small-gift click is counted and persisted only when response status
 * is 3. getDisplayStatus returns 1 on first show and 2 until a small click is recorded or the
 * maximum show time passes; otherwise it returns 0.
 */
package com.cyvetec.pay.comic.layer.gift.task

import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftDbManager
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftEntity

class TimeNoneLimitGiftTask : BaseComicGift() {

    override fun recordClick() {
        entity?.takeIf { response?.status == 3 }?.let {
            it.clickSmallGiftTime++
            LogUtil.logTagged("ComicGiftView", "smallGiftLayout clickSmallGiftTime: ${it.clickSmallGiftTime}")
            ComicGiftDbManager.updateGiftEntityOnly(it)
        }
    }

    override fun getDisplayStatus(): Int {
        return when {
            entity == null -> 0

            entity?.isFirstShow == true -> 1

            entity?.isFirstShow == false && !hasBeenClicked(entity!!) -> 2

            else -> 0
        }
    }

    /**
     * Big-gift clicks are ignored here, unlike in ClickAndDisappearGift.
     */
    private fun hasBeenClicked(comicGiftEntity: ComicGiftEntity): Boolean = isMaxShowTimeReached() || comicGiftEntity.clickSmallGiftTime >= 1
}
