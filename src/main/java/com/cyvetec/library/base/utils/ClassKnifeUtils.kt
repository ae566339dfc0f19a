/*
 * Holds one mutable flag, true by default, read through a property whose JVM getter is renamed to
 * avoid clashing with isEnabled().
 */
package com.cyvetec.library.base.utils

object ClassKnifeUtils {
    var enabled = true

    val isEnabled: Boolean
        @JvmName("isEnabledValue")
        get() = enabled

    fun isEnabled(): Boolean = enabled

    fun enabled(): Boolean = enabled
}
