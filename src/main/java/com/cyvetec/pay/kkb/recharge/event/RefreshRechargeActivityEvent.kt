package com.cyvetec.pay.kkb.recharge.event

/**
 * @Description 刷新rechargeactivity
 */
class RefreshRechargeActivityEvent
