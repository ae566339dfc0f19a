/*
 * Holds two nullable product-id lists, one for in-app products and one for subscriptions, that
 * outside code can only read.
 */
package com.cyvetec.library.pay.api.hw

/**
 * 封装从华为服务器拉取的权益信息
 */
class HwOwnedPurchagesResult {
    // 存有id（商品id）的List
    var inAppProducts: List<String>? = null
        private set

    // 存有id（商品id）的List
    var subscriptions: List<String>? = null
        private set
}
