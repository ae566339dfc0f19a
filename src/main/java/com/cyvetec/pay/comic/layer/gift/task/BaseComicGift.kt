/*
 * Base type for comic-layer gift tasks. The companion factory picks a subclass by response.type,
 * creates it reflectively and fills entity and response, which every later check reads. Subclasses
 * decide how clicks are recorded and what display status to report. The shared helpers count and
 * persist big-gift clicks and test whether the maximum show duration since first display has
 * passed. Build tasks through createGift, or set both fields, before asking for status, because a
 * missing field makes isMaxShowTimeReached report true.
 */
package com.cyvetec.pay.comic.layer.gift.task

import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftDbManager
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftEntity
import com.cyvetec.pay.comic.layer.gift.model.ComicGiftResponse

/**
 *
 * 图片楼层礼物任务基类，按礼物类型创建对应任务
 */
abstract class BaseComicGift {

    var entity: ComicGiftEntity? = null
    var response: ComicGiftResponse? = null

    companion object {
        private val taskClasses = mapOf(
            0 to TimeLimitGiftTask::class.java,
            1 to TimeNoneLimitGiftTask::class.java,
            2 to ClickAndDisappearGift::class.java
        )

        /**
         * Returns null when response.type has no mapped class, for example type 5. newInstance
         * needs a public no-argument constructor on each mapped class.
         */
        fun createGift(entity: ComicGiftEntity, response: ComicGiftResponse): BaseComicGift? {
            val clazz = getTaskClasses()[response.type]
            return clazz?.newInstance()?.apply {
                this.entity = entity
                this.response = response
            }
        }

        fun getTaskClasses(): Map<Int, Class<out BaseComicGift>> = taskClasses
    }

    abstract fun recordClick()

    abstract fun getDisplayStatus(): Int

    /**
     * 记录点击
     */
    fun recordBigGiftClick() {
        // Does nothing when entity is null; otherwise increments the counter in memory and then
        // persists the whole entity.
        entity?.let {
            it.clickBigGiftTime++
            LogUtil.logTagged("ComicGiftView", "payComicBigGiftView clickLisenter: ${it.clickBigGiftTime}")
            ComicGiftDbManager.updateGiftEntityOnly(it)
        }
    }


    fun isMaxShowTimeReached(): Boolean {
        // Missing data counts as expired, so every subclass's hasBeenClicked returns true and its
        // status falls to 0.
        if (entity == null || response == null) return true
        val comicGiftEntity = entity ?: return true
        val comicGiftResponse = response ?: return true
        LogUtil.logTagged("ComicGiftView", "comicGiftEntity.firstShowTime: ${comicGiftEntity.firstShowTime}")
        LogUtil.logTagged("ComicGiftView", "comicGiftResponse $comicGiftResponse comicGiftEntity.maxShowTimeLimit: ${comicGiftResponse.maxShowTimeLimit}")
        // Shown until more than maxShowTimeLimit ms have passed since firstShowTime; a null limit
        // falls back to 259200000 ms, which is 72 hours.
        if (System.currentTimeMillis() - comicGiftEntity.firstShowTime > (comicGiftResponse.maxShowTimeLimit
                ?: 259200000L)
        ) {//到达最大展示时长
            LogUtil.logTagged("ComicGiftView", "到达最大展示时长 ")
            return true
        }
        return false
    }

}
