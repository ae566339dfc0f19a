package com.cyvetec.annotation.freeflow

/**
 * 标记免流量处理类需要此注解
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class FreeFlowPlatform//免流量处理类
