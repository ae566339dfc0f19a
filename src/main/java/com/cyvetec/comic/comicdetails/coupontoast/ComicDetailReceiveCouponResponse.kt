/*
 * Gson model for the comic detail page's claim-coupon response, wrapping the assignment result.
 */
package com.cyvetec.comic.comicdetails.coupontoast

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 漫画详情页领券接口响应
 */
class ComicDetailReceiveCouponResponse : BaseModel() {
    @SerializedName("assign_result")
    var assignResult: AssignResultBean? = null

    class AssignResultBean {
        /**
         * Declared Double, so both integer and decimal JSON numbers parse here; all three result
         * fields are private.
         */
        @SerializedName("assign_code")
        private val assignCode: Double = 0.toDouble()
        @SerializedName("assign_word")
        private val assignWord: String? = null
        @SerializedName("assign_title")
        private val assignTitle: String? = null
    }
}
