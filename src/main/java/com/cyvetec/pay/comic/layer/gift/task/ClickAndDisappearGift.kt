/*
 * Gift that disappears after the first click of either kind. recordClick always counts and
 * persists a small-gift click. getDisplayStatus returns 1 on first show and 2 while no click is
 * recorded and the maximum show time has not passed; otherwise it returns 0.
 */
package com.cyvetec.pay.comic.layer.gift.task

import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftDbManager
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftEntity

// 点击即消失
class ClickAndDisappearGift : BaseComicGift() {
    /**
     * 记录小礼物点击次数加1
     */
    override fun recordClick() {
        entity?.let {
            it.clickSmallGiftTime++
            LogUtil.logTagged("ComicGiftView", "smallGiftLayout clickSmallGiftTime: ${it.clickSmallGiftTime}")
            ComicGiftDbManager.updateGiftEntityOnly(it)
        }
    }

    override fun getDisplayStatus(): Int {
        return when {
            entity == null -> 0

            entity?.isFirstShow == true -> 1

            // A single big or small click is enough; for example, clickBigGiftTime 1 with
            // clickSmallGiftTime 0 yields 0.
            entity?.isFirstShow == false && !hasBeenClicked(entity!!) -> 2

            else -> 0
        }
    }

    /**
     * 判断是否已经点击过或已到达最大展示时长
     */
    private fun hasBeenClicked(comicGiftEntity: ComicGiftEntity): Boolean {
        return isMaxShowTimeReached() || comicGiftEntity.clickBigGiftTime >= 1 || comicGiftEntity.clickSmallGiftTime >= 1
    }
}
