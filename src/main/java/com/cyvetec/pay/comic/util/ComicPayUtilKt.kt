/*
 * Copies voucher and last-buy fields from a possibly null report-data receiver into the given
 * ComicPayParam, then returns that same instance.
 */
@file:JvmName("ComicPayUtilKt")

package com.cyvetec.pay.comic.util

import com.cyvetec.pay.comic.consume.param.ComicPayParam
import com.cyvetec.pay.comic.layer.consume.model.NewBatchPayItem
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData

fun ComicBuyReportData?.buildPayParam(param: ComicPayParam, item: NewBatchPayItem? = null): ComicPayParam {
    param.payChannel = this?.voucherInfo?.voucherBalance ?: 0
    // A positive rpActivityId on the item wins, for example 12 gives "12"; otherwise voucherId is
    // used, and a null item and null voucher give "0".
    param.orderId =
            if ((item?.getRpActivityId() ?: 0) > 0) item?.getRpActivityId()?.toString() else (this?.voucherInfo?.voucherId
                    ?: 0L).toString()
    param.couponId = this?.voucherInfo?.voucherName
    param.vipLevel = this?.lastBuyDay
    return param
}
