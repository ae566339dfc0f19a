package com.cyvetec.library.tracker.annotation

/**
 * 描述：绑定从当前页面中采集的数据Value
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class BindCollectValue(val key: String = "", val traverse: Boolean = false, val type: BindValueType = BindValueType.FieldValueType)
