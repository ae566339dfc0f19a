@file:JvmName("FindBugsUtilsKt")

package com.cyvetec.comic.lib.message.util

import java.util.Arrays

/**
 * 按数组内容计算 hashCode
 */
fun hashValues(vararg values: Any?): Int = Arrays.hashCode(values)
