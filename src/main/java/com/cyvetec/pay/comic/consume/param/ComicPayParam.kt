/*
 * Mutable parameter bag for a comic or chapter payment layer, grouping tokens, product and price
 * data, buy state, order and coupon ids, and tracking fields; nothing here is computed, so callers
 * set and read each field directly.
 */
package com.cyvetec.pay.comic.consume.param

import com.cyvetec.pay.comic.layer.consume.model.PriceInfo

/**
 * 漫画/章节支付弹层参数
 */

class ComicPayParam {
    var payToken: String? = null
    var sessionKey: String? = null
    var productId: String? = null
    var skuId: String? = null
    var referer: String? = null
    var priceInfo: PriceInfo? = null
    /**
     * Starts true, unlike every other flag here, which starts false.
     */
    var isShowDialog: Boolean = true
    var isCanBuy: Boolean = false
    var isDiscounted: Boolean = false
    var businessType: String = "comic"
    var comicIds: List<Long>? = null
    var payTitle: String? = null
    var isFromVip: Boolean = false
    var chapterCount: Int = 0
    var isShowCoupon: Boolean = false
    var balance: Int = 0
    var price: Int = 0
    /**
     * 商品的原始价格
     */
    var originalPrice: Int = 0
    var isUnlocked: Boolean = false
    var payChannel: Int = 0
    /** 是否正在加载 */
    var isLoading: Boolean = false
    var sourceType: Int = 0
    var layerType: Int = 0
    /** 买了多少章 */
    var buyCount: Int = 0

    /**
     * 下单id
     */
    var orderId: String? = null

    /**
     * 优惠券id
     */
    var couponId: String? = null

    /**
     * Nullable though it starts at 0, so readers must handle null.
     */
    var vipLevel: Int? = 0

    var activityId: String? = null

    var extraInfo: String? = null
    /**
     * 错误消息
     */
    var errorMessage: String? = null

    var traceId: String? = null
}
