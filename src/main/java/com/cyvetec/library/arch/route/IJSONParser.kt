/*
 * Converts between JSON strings and objects, by class or by reflected type.
 */
package com.cyvetec.library.arch.route

import java.lang.reflect.Type

interface IJSONParser {
    fun <T> fromJson(s: String?, clx: Class<T>): T?

    fun toJson(objects: Any?): String

    fun <T> fromJsonType(jsonStr: String?, type: Type): T?

}
