package com.cyvetec.library.tracker.annotation

import java.lang.annotation.Inherited

/**
 * 数据Model注解对象
 *
 * @property modelName 数据Model名称
 */
@Inherited
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ModelTrack(val modelName: String = "")
