package com.cyvetec.library.base.annotation

/**
 * <p>
 *　用于标识函数执行在UiWorker线程
 * </p>
 *
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class UiThread
