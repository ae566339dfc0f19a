/*
 * Converts a nullable raw string to a typed value chosen by a type name, accepting several
 * spellings for each type; null input, an unknown name or unparseable text gives null.
 */
package com.cyvetec.library.collector.utils

object TypeUtils {
    /**
     * Fallback for each type name: fixed text for strings, false, 0 or 0L, else null.
     */
    private fun getDefaultValue(type: String): Any? {
        return when (type) {
            "String", "string" -> {
                "无法获取"
            }
            "bool", "boolean", "Boolean" -> {
                false
            }
            "int", "Integer", "Int" -> {
                0
            }
            "long", "Long" -> {
                0L
            }
            else -> {
                null
            }
        }
    }

    /**
     * Convert value to specific type.
     */
    fun convertValueByType(rawValue: String?, varType: String?): Any? {
        if (rawValue == null) {
            return null
        }
        return when (varType) {
            "string", "String" -> {
                rawValue
            }
            "bool", "boolean", "Boolean" -> {
                // True only for "true" in any letter case, so "1" or "yes" give false.
                rawValue.toBoolean()
            }
            "int", "Integer", "Int" -> {
                rawValue.toIntOrNull()
            }
            "long", "Long" -> {
                rawValue.toLongOrNull()
            }
            else -> null
        }
    }
}
