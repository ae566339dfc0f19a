/*
 * Adds an element to a nullable collection, skipping null elements and null receivers.
 */
package com.cyvetec.community.utils

fun <T> MutableCollection<T>?.addIfNotNull(o: T?) {
    if (o == null) return;
    this?.add(o)
}
