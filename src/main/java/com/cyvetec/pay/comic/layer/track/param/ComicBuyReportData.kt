/*
 * Gson-mapped purchase report model carrying the last-buy day count, optional voucher info, and a
 * success flag that defaults to true.
 */
package com.cyvetec.pay.comic.layer.track.param

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.layer.consume.model.VoucherInfo

data class ComicBuyReportData(
        @SerializedName("last_comicbuy_days")
        var lastBuyDay: Int = 0,
        @SerializedName("red_packet_info")
        val voucherInfo: VoucherInfo? = null,
        @SerializedName("succeed")
        var succeed: Boolean = true
) : BaseModel()
