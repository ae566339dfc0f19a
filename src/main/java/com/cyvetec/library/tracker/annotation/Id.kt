package com.cyvetec.library.tracker.annotation

/**
 * 预加载 model 的主键字段
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Id
