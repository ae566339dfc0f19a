/*
 * Stack over a caller-supplied mutable list whose last element is the top; push appends at the
 * end, while pop and peek return null when empty.
 */
package com.cyvetec.library.businessbase.structure

class KKStack<T>(private var list: MutableList<T>) {

    val isEmpty: Boolean
        get() = list.isEmpty()

    fun size(): Int {
        return list.size
    }

    fun push(o: T) {
        list.add(size(), o)
    }

    override fun toString(): String {
        return list.toString()
    }

    fun pop(): T? {
        return if (isEmpty) null else list.removeAt(list.size - 1)
    }

    fun peek(): T? {
        return if (isEmpty) null else list[list.size - 1]
    }

}
