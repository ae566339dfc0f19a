package com.cyvetec.pay.comic.event

/**
 * 关闭充值页面
 */
class FinishRechargeActivityEvent
