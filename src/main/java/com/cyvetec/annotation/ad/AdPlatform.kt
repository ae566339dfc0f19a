package com.cyvetec.annotation.ad

/**
 * @Description: 注解一个类的平台，这个注解就可以赋予这个类在这个平台被广告所调用的特权。
 */
@Target(AnnotationTarget.CLASS)
@Retention(value = AnnotationRetention.RUNTIME)
annotation class AdPlatform
