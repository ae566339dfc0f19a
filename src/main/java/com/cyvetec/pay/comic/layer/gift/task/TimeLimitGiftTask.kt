/*
 * Gift whose visibility can also be bounded by a task timer. Response status 2 turns on the timer
 * checks: elapsed time since first show against giftTimeLimit, and remainingTime from the
 * response. Status 3 is the only status under which small-gift clicks are counted.
 * getDisplayStatus returns 1 on first show, 2 while every check passes, and 0 otherwise.
 */
package com.cyvetec.pay.comic.layer.gift.task

import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftDbManager
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftEntity

//  检查计划时长
class TimeLimitGiftTask : BaseComicGift() {


    override fun recordClick() {
        // When status is anything but 3, the click is neither counted nor persisted.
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

            // For other statuses the two timer checks are false, so only clicks and max show time
            // decide. With status 2 and remainingTime 0, the result is 0.
            !isTaskTimeExceeded(entity!!) && !hasNoTimeLeft() && !hasBeenClicked(entity!!) -> 2

            else -> 0
        }
    }

    private fun hasBeenClicked(comicGiftEntity: ComicGiftEntity): Boolean =
        isMaxShowTimeReached() || comicGiftEntity.clickSmallGiftTime >= 1

    /**
     * A null remainingTime counts as 0, so a status-2 gift without it is never shown again after
     * first show.
     */
    private fun hasNoTimeLeft(): Boolean = isTimeLimitedType() && (response?.remainingTime ?: 0L) <= 0L

    private fun isTaskTimeExceeded(comicGiftEntity: ComicGiftEntity): Boolean {
        return isTimeLimitedType() && isShowDurationExceeded(comicGiftEntity).also {
            if (it) LogUtil.logTagged("ComicGiftView", "到达最大限时任务时长 ")
        }
    }

    private fun isShowDurationExceeded(comicGiftEntity: ComicGiftEntity): Boolean {
        val comicGiftResponse = response ?: return false
        // A null giftTimeLimit falls back to 7200000 ms, which is 2 hours.
        return System.currentTimeMillis() - comicGiftEntity.firstShowTime > (comicGiftResponse.giftTimeLimit ?: 7200000L)
    }

    private fun isTimeLimitedType(): Boolean = response?.status == 2
}
