/*
 * Payment event for the comic ids in ids; success is not known at construction but read from a
 * status set afterwards.
 */
package com.cyvetec.pay.comic.event

/**
 * 漫画支付成功事件
 */
class ComicPaySucceedEvent(var ids: List<Long>, var isFromBatch: Boolean = false) {

    private var chapterId: Long = 0

    /**
     * 2：支付成功
     */
    private var payStatus: Int = 0

    val isSingleComic: Boolean
        get() = ids.size <= 1

    fun setChapterId(chapterId: Long) {
        this.chapterId = chapterId
    }

    fun setPayStatus(payStatus: Int) {
        this.payStatus = payStatus
    }

    /**
     * Only status 2 counts as success, so the default 0 reads as not succeeded.
     */
    fun isPaySucceed(): Boolean {
        return payStatus == 2
    }

    companion object {}
}
