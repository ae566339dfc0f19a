package com.cyvetec.annotation.net

/**
 * 标注有此注解的类，可以处理网络拦截器返回的跨应用的全局业务性的错误码
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GlobalCodeHandler(val order: Int = 0)
