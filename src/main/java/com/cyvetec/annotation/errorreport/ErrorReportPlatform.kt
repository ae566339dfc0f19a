package com.cyvetec.annotation.errorreport

/**
 * 针对错误异常等全局信息上报，由于一个App可能使用多个上报平台，当然也可能只用一个。
 * 这里如果标记的类就拥有相应的异常上报的功能。
 */
@Target(AnnotationTarget.CLASS)
@Retention(value = AnnotationRetention.RUNTIME)
annotation class ErrorReportPlatform
