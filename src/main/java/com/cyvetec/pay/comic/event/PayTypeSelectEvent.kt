package com.cyvetec.pay.comic.event

import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood

/**
 * 支付通道选择事件
 *
 */
class PayTypeSelectEvent(
    var payType: PayType? = null,
    var rechargeGood: RechargeGood? = null
)
