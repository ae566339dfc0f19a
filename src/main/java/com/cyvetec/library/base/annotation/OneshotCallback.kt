package com.cyvetec.library.base.annotation

/**
 * <p>
 * 只回调一次：方法（或类的任一方法）首次调用后即解除与持有者的绑定
 * </p>
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OneshotCallback
