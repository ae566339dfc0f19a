package com.cyvetec.library.tracker.annotation

/**
 * 以 [valueName] 为键放入埋点上下文的字段或无参方法的值
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
annotation class ModelValue(val valueName: String = "")
