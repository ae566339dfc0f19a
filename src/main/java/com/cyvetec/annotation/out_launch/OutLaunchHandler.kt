package com.cyvetec.annotation.out_launch

/**
 * 标注用来处理外部通过Inner进入实例车的类
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class OutLaunchHandler
