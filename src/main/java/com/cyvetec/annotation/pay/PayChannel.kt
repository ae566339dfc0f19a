package com.cyvetec.annotation.pay

/**
 * 标记支付渠道实现类
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PayChannel
