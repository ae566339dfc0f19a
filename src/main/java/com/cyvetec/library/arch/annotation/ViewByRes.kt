package com.cyvetec.library.arch.annotation

/**
 * 字段对应的视图资源注解
 */
@Target(AnnotationTarget.FIELD)
annotation class ViewByRes(val value: Int)
