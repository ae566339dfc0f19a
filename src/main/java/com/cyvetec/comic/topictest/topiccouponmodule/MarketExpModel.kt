/*
 * Declares the MarketExp tracking event. Its CurPage field is collected under the key CurPage and
 * defaults to 无.
 */
package com.cyvetec.comic.topictest.topiccouponmodule

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * MarketExp事件埋点数据
 */
class MarketExpModel: BaseTrackModel(EventName){

    companion object {
        const val EventName = "MarketExp"
    }

    @CollectKey(key = "CurPage")
    private var CurPage = "无"
}
