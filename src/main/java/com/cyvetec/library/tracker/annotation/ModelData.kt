package com.cyvetec.library.tracker.annotation

/**
 * 可绑定到页面埋点上下文的数据 model
 *
 * @property modelName model 名称
 * @property preLoad 为 true 时以 [Id] 字段为键预存整个 model，否则只存 [ModelValue] 标注的值
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ModelData(val modelName: String = "", val preLoad: Boolean = false)
