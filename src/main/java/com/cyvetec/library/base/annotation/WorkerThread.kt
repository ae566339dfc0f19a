package com.cyvetec.library.base.annotation

/**
 * <p>
 * 用于标识函数应该在后台线程执行
 * </p>
 *
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WorkerThread
