/*
 * Holds the retain layer's server detail list, the chosen detail, and flags set by the dialog
 * close handler and by callers.
 */
package com.cyvetec.pay.comic.layer.retain.model

/**
 * 漫画页弹层挽留落地页方案ComicRetainNativeData
 *
 */
class ComicRetainNativeData {
    /**
     * 挽留推荐内容
     */
    var details: List<ComicRetainmentDetail>? = null

    /**
     * 挽留推荐内容的指定内容
     */
    var detail: ComicRetainmentDetail? = null

    var isDismissed = false

    var isNeedsCoupon = false

    /**
     * 是否正在显示
     */
    var isShowing: Boolean = false
}
