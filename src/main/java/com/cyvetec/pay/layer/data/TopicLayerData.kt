/*
 * Mutable state for one topic's purchase layer: request keys, the loaded pay info, report data and
 * fallbacks. Its derived values are read from the selected batch item in payInfo.
 */
package com.cyvetec.pay.layer.data

import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.pay.comic.layer.consume.model.NewComicPayInfo
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData

class TopicLayerData {
    var activity: BaseArchActivity? = null
    var topicId: Long = 0
    var season: Int = 0
    var payInfo: NewComicPayInfo? = null
    var state: Int = 0
    var buyReportData: ComicBuyReportData? = null

    var batchSelected = false

    var defaultTitle: String = ""
    /**
     * Only state 0 counts as the default.
     */
    val isDefaultState: Boolean
        get() = state == 0
    val topicName: String
        get() = payInfo?.topicInfo?.topicTitle ?: ""

    /**
     * When payInfo or its selected item is absent, the stored batchSelected flag is used instead.
     */
    val isBatchSelected: Boolean
        get() = payInfo?.getSelectBatchItem()?.isOriginalPriceHigher ?: batchSelected

    val batchTitle: String
        get() = payInfo?.getSelectBatchItem()?.activityName ?: defaultTitle

    val batchTitleText: String
        get() = "专题页批量购买"

    /**
     * Season 0 or below yields the whole-purchase label, while season 2 yields the current-season
     * label. The label is also sent as the product id when paying.
     */
    val purchaseLabel: String
        get() = if (season <= 0) "整本购买" else "购买本季"
}
