package com.cyvetec.library.libupdatecalendar.ext

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The view model class that [obj]'s class (or the nearest generic superclass) gives as its first
 * type argument.
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): Class<VM> {
    var type: Type? = obj.javaClass.genericSuperclass
    while (type !is ParameterizedType) {
        type = ((type as? Class<*>) ?: throw IllegalArgumentException("${obj.javaClass} has no view model type")).genericSuperclass
    }
    return type.actualTypeArguments[0] as Class<VM>
}
