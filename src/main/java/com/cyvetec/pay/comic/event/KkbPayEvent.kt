/*
 * Comic payment event; isSucceed is true only after setStatus(2), since status starts at 0.
 */
package com.cyvetec.pay.comic.event

class KkbPayEvent(private val comicId: Long, val isNeedConfirm: Boolean = false, val payDesc: String? = "") {

    /**
     * 2：支付成功
     */
    private var status: Int = 0

    fun setStatus(status: Int) {
        this.status = status
    }

    val isSucceed: Boolean
        get() = status == 2
}
