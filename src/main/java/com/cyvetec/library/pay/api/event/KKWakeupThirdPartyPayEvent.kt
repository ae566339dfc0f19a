package com.cyvetec.library.pay.api.event

/**
 * 已唤起第三方支付（渠道开始支付时发出）
 */
class KKWakeupThirdPartyPayEvent
