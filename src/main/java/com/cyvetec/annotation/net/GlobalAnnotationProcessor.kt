package com.cyvetec.annotation.net

/**
 * 标注有此注解的类，可以处理正半场拦截器拦截的数据
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GlobalAnnotationProcessor
