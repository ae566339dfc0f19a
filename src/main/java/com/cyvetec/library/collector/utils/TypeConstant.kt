/*
 * Defines value-type names as compile-time string constants, reached through the interface's
 * companion object.
 */
package com.cyvetec.library.collector.utils

interface TypeConstant {
    companion object {
        /**
         * TYPE 类型常量
         */
        const val obj = "Object"
        const val string = "String"
        const val int_ = "Int"
        const val long_ = "Long"
        const val float_ = "Float"
    }
}
