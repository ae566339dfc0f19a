/*
 * Models the JSON reply to a share-record status query, mapping snake_case keys onto mutable
 * fields through Gson and extending BaseModel like the other responses here.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 分享买录单独状态查询的response
 */
data class SharePayQueryResponse(@SerializedName("share_record_status") var shareRecordStatus: Int = 0,
                                 @SerializedName("share_record_id") var shareRecordId: String? = null,
                                 @SerializedName("share_code_url") var shareCodeUrl: String? = null,
                                 @SerializedName("kk_sign") var kkSign: String? = null,
                                 @SerializedName("order_id") var orderId: String? = null) : BaseModel() {
    /**
     * These are the values shareRecordStatus is compared with; the field's default of 0 matches
     * none of them, so that value reads as no known state.
     */
    companion object {
        /**
         * 查询分享状态：未付款
         */
        const val SHARE_STATUS_NO_PAY = 1
        /**
         * 查询分享状态：已付款
         */
        const val SHARE_STATUS_PAID = 2
        /**
         * 查询分享状态： 推广关闭
         */
        const val SHARE_STATUS_CLOSED = 3
    }
}
