/*
 * Null-tolerant helpers for mutable collections: calling them on a null receiver does nothing.
 * Predicate removal gathers the matches first and removes them afterwards. Range removal clamps
 * its bounds to the list.
 */
@file:JvmName("KKArrayUtilsKt")

package com.cyvetec.utils

inline fun <T : Any?> MutableCollection<T>?.removeIf(noinline predicate: (T) -> Boolean) {
    // Matches are copied into a separate list before anything is removed, so the source is not
    // changed while it is being iterated.
    this?.let { collection ->
        val filter: MutableCollection<T> = collection.asSequence().filter(predicate).toCollection(arrayListOf())
        filter.forEach {
            collection.remove(it)
        }
    }
}

fun MutableList<*>?.removeRange(from: Int, to: Int) {
    this?.apply {
        // Removes from the last index down to the first, so lower indexes stay valid. A negative
        // from becomes 0, and a to at or past size becomes size-1. For example, size 5 with (-2,
        // 9) removes indexes 4 down to 0.
        var fromLocal = 0
        var toLocal = size - 1
        if (from >= 0) fromLocal = from
        if (to < size) toLocal = to
        for (i in toLocal downTo fromLocal) {
            removeAt(i)
        }
    }
}

fun <T : Any?> MutableCollection<T>?.removeWhere(predicate: (T) -> Boolean) = removeIf(predicate)

fun <T : Any?> MutableCollection<T>?.removeMatching(predicate: (T) -> Boolean) = removeIf(predicate)
