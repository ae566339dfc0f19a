package com.cyvetec.annotation.location

/**
 * 标记定位处理类需要此注解
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LocationPlatform //地理位置处理类
