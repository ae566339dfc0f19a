package com.cyvetec.annotation.net

/**
 * @Description:往跟项目中添加新的网络请求时，如果需要这个网络请求不受特定的页面表示的影响，那么直接使用这个注解
 */
@Target(AnnotationTarget.CLASS)
@Retention(value = AnnotationRetention.RUNTIME)
annotation class NetCommonTrack
