package com.cyvetec.library.view.exposure.annotation

/**
 * 标记支持曝光关联的类
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewExposure
