package com.cyvetec.annotation.net

/**
 * 网络拦截注解用来标记网络拦截器
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GlobalInterceptor(val order: Int = 0)
