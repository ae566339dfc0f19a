/*
 * Null-tolerant collection helpers: a null collection counts as empty or size 0, index lookups
 * give null outside range, and joining skips null elements. The weak-reference helpers compare
 * referents by identity, not equals, and never purge cleared references. The two top-level
 * extensions forward to the object's methods so they can be called on nullable receivers.
 */
package com.cyvetec.library.base.utils

import android.util.SparseArray
import java.lang.ref.WeakReference

object CollectionUtils {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    @JvmStatic
    fun isSparseArrayEmpty(collection: SparseArray<*>?): Boolean {
        return collection == null || collection.size() == 0
    }

    @JvmStatic
    fun <T> getOrNull(list: List<T>?, i: Int): T? {
        // A null result can also mean the element itself is null.
        return if (list == null || i < 0 || i >= list.size) null else list[i]
    }

    @JvmStatic
    fun <T> getFirstOrNull(list: List<T>?): T? {
        return getOrNull(list, 0)
    }

    @JvmStatic
    fun areEqual(a: Collection<*>?, b: Collection<*>?): Boolean {
        // Two nulls are equal; otherwise the left collection's equals decides.
        return a == b
    }

    @JvmStatic
    fun join(collection: Collection<*>?): String {
        return joinWithDelimiter(collection, ",")
    }

    @JvmStatic
    fun joinWithDelimiter(collection: Collection<*>?, delimiter: String): String {
        if (collection == null || collection.isEmpty()) return ""
        val out = StringBuilder()
        for (o in collection) {
            if (o == null) continue
            // The delimiter is added only after non-empty output, so ["a", null, "b"] gives "a,b"
            // and ["", "b"] gives "b".
            if (out.isNotEmpty()) out.append(delimiter)
            out.append(o)
        }
        return out.toString()
    }

    @JvmStatic
    fun sizeOf(collection: Collection<*>?): Int {
        return collection?.size ?: 0
    }

    @JvmStatic
    fun <T> addWeakReference(collection: MutableCollection<WeakReference<T>>?, newItem: T?) {
        if (collection == null || newItem == null) return
        var found = false
        for (reference in collection) {
            // Identity check, so two equal but distinct objects each get their own entry.
            if (reference.get() === newItem) {
                found = true
                break
            }
        }
        if (!found) collection.add(WeakReference(newItem))
    }

    @JvmStatic
    fun <T> removeWeakReference(collection: MutableCollection<WeakReference<T>>?, item: T?) {
        if (collection == null || item == null) return
        var needRemove = false
        var targetReference: WeakReference<T>? = null
        val iterator = collection.iterator()
        while (iterator.hasNext()) {
            targetReference = iterator.next()
            // Only the first reference to the item is removed.
            if (item === targetReference.get()) {
                needRemove = true
                break
            }
        }
        if (needRemove) {
            collection.remove(targetReference!!)
        }
    }

    @JvmStatic
    fun <T> removeIf(collection: MutableCollection<T?>?, predicate: ((input: T?) -> Boolean)?) {
        if (collection == null || collection.isEmpty() || predicate == null) return
        val iterator = collection.iterator()
        while (iterator.hasNext()) {
            if (predicate(iterator.next())) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove()
            }
        }
    }

    @JvmStatic
    fun <T> removeRange(collection: MutableList<T>?, _start: Int, _end: Int) {
        if (collection == null || collection.isEmpty()) return
        var start = _start
        var end = _end
        start = if (start < 0) 0 else start
        // Both ends are inclusive and clamped: on a five-element list (-2, 10) removes indexes 0
        // through 4, while (3, 1) removes nothing.
        end = if (end >= collection.size) collection.size - 1 else end
        if (start > end) return
        // Removing from the highest index down keeps the lower target indexes from shifting.
        for (i in end downTo start) {
            collection.removeAt(i)
        }
    }

    @JvmStatic
    fun <T> asArrayList(vararg elements: T): ArrayList<T> {
        val arrayList = ArrayList<T>()
        for (element in elements) {
            arrayList.add(element)
        }
        return arrayList
    }

    @JvmStatic
    fun <T> copyToArrayList(collection: Collection<T>?): ArrayList<T> {
        val arrayList = ArrayList<T>()
        if (collection != null) {
            arrayList.addAll(collection)
        }
        return arrayList
    }

    @JvmStatic fun <T> asList(array: Array<T>?): List<T> {
        // A non-null array gives a list view backed by that array; null gives a new empty list.
        return array?.asList() ?: ArrayList()
    }
}

fun <T> List<T>?.getOrNull(index: Int): T? = CollectionUtils.getOrNull(this, index)

fun Collection<*>?.sizeOf(): Int = CollectionUtils.sizeOf(this)
