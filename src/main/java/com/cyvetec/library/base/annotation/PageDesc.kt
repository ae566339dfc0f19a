package com.cyvetec.library.base.annotation

/**
 * <p>
 * 页面描述
 * </p>
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PageDesc(
    /**
     * 描述信息
     */
    val value: String = ""
)
