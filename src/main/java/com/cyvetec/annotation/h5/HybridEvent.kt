package com.cyvetec.annotation.h5

/**
 * 标记 H5 混合事件处理类
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class HybridEvent
