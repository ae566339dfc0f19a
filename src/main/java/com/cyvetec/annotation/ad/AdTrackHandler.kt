/*
 * Declares a runtime-retained, class-only annotation without parameters.
 */
package com.cyvetec.annotation.ad

/**
 * 标记广告追踪处理类
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AdTrackHandler {
    companion object {}
}
