package com.cyvetec.annotation.login

/**
 * 用来标记作为登录处理的类
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LoginAction
