/*
 * Mutable holder of ids, titles and flags passed to showPayLayer; ids default to 0, and only
 * isFromReader starts true.
 */
package com.cyvetec.pay.comic.api

class ComicDataForPay {
    var comicId: Long = 0L
    var chapterId: Long = 0L
    var topicId: Long = 0L
    var comicTitle: String? = null
    var chapterTitle: String? = null
    var sourcePage: String? = null
    var isShowLayer: Boolean = false
    var isFromRecharge: Boolean = false
    var isVipFree: Boolean = false
    var isHasCoupon: Boolean = false
    var isAutoPay: Boolean = false
    var isFromReader: Boolean = true
}
