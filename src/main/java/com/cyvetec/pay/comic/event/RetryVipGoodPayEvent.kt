package com.cyvetec.pay.comic.event

import com.cyvetec.comic.rest.model.RechargeGood

/**
 * vip 商品购买失败后的重试点击事件
 *
 */
class RetryVipGoodPayEvent(
    var good: RechargeGood,
    var retryCount: Int
)
