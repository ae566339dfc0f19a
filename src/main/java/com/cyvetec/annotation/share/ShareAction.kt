package com.cyvetec.annotation.share

/**
 * 标记分享处理类
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ShareAction
