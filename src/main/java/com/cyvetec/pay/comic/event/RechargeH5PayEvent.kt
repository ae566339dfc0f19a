package com.cyvetec.pay.comic.event

/**
 * 特殊业务事件：H5支付状态
 */
class RechargeH5PayEvent(var isSucceeded: Boolean)
