package com.cyvetec.annotation.launch

/**
 * 标记启动处理类需要此注解
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LaunchAction
