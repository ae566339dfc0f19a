/*
 * Holds one friend-pay order's query data and its polling attempt count.
 */
package com.cyvetec.pay.qrcode

/**
 * Description 后台轮询查询数据
 */
class PollingInput {
    var shareRecordId: String? = null
    var sign: String? = null
    var sourceId: String? = null
    var queryCount = 0
}
