/*
 * Builds the VipRemindEntity that insertBanner stores for a clicked banner, adding one to the
 * cached show count and setting the click time to now.
 */
package com.cyvetec.pay.comic.layer.banner.util

import com.cyvetec.pay.comic.layer.consume.model.PriorityBanner
import com.cyvetec.storage.db.orm.entity.VipRemindEntity

//创建一个VipRemindEntity对象
fun buildVipRemindEntity(
    banner: PriorityBanner?,
    firstShowTimes: Int,
    firstEntityId: Long,
    comicId: Long,
    bannerLevel: Long
) = VipRemindEntity()
    .apply {
        lastUpdateTime = banner?.lastUpdateTime ?: 0L
        // Reuses the id cached by loadBanner: the found record's id, or a current-time value when
        // no record existed.
        id = firstEntityId
        // A cached count of 2 is stored as 3.
        showTimes = firstShowTimes + 1
        textType = banner?.textType ?: 0

        title = banner?.title

        topicId = comicId
        //bannerLevel为1是顶部 2是底部
        this.bannerLevel = bannerLevel

        // This timestamp is what loadBanner's same-day click check compares against.
        clickTime = System.currentTimeMillis()

    }
