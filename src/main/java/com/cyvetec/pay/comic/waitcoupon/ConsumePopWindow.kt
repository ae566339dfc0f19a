/*
 * Gson-mapped model of the consume pop-up, read from the consume_pop_window field of
 * PacAccelerateTask; each field stays null when the JSON omits it.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.google.gson.annotations.SerializedName

class ConsumePopWindow {
    @SerializedName(value = "title")
    var title: String? = null
    @SerializedName(value = "desc")
    var desc: String? = null
    @SerializedName(value = "available_count_max")
    var availableCountMax: Int? = null
    @SerializedName(value = "speedup_per_pac")
    var speedupPerPac: Int? = null
}
