package com.cyvetec.library.base.annotation

/**
 * <p>
 * 回调方法被丢弃时的返回值（按返回类型解析）
 * </p>
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultReturn(
    val value: String
)
