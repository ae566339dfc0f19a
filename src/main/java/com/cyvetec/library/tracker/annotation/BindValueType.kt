package com.cyvetec.library.tracker.annotation

/**
 * 采集值的绑定类型：FieldValueType 按字段原类型绑定，其余按对应基本类型转换
 */
enum class BindValueType {
    /**
     * The default: the bound value keeps the field's own type and is not converted.
     */
    FieldValueType,
    String,
    Int,
    Boolean,
    Long,
    Float,
    Double
}
