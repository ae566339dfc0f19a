package com.cyvetec.annotation.userfeedback

/**
 * 标记用户反馈操作类，operationName 为操作名
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class FeedbackOperation(val operationName: String)
