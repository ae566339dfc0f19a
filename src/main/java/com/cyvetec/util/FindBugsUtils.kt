/*
 * Hashes any number of values as one array, so both the values and their order change the result.
 */
@file:JvmName("FindBugsUtilsKt")

package com.cyvetec.util

import java.util.Arrays

fun hash(vararg values: Any): Int = Arrays.hashCode(values)

fun hashCodeOf(vararg values: Any?): Int = Arrays.hashCode(values)
