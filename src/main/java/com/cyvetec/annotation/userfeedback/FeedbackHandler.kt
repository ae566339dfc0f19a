package com.cyvetec.annotation.userfeedback

/**
 * 标记用户反馈处理类
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class FeedbackHandler
