package com.cyvetec.library.base.manager

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners kept in priority order, highest first; equal priorities keep the order they were
 * added in. A listener is held once, under its latest priority.
 */
class PriorityListeners<T> {

    private class Entry<T>(val listener: T, val priority: Int)

    private val entries = CopyOnWriteArrayList<Entry<T>>()

    @Synchronized
    fun addListener(listener: T, priority: Int) {
        /**
         * Removing first keeps one entry per listener, so re-adding moves it to its new priority.
         */
        removeListener(listener)
        /**
         * Inserted before the first lower priority, after equal ones: [5, 3, 1] plus 3 goes to
         * index 2.
         */
        val index = entries.indexOfFirst { it.priority < priority }
        if (index < 0) entries.add(Entry(listener, priority)) else entries.add(index, Entry(listener, priority))
    }

    @Synchronized
    fun removeListener(listener: T) {
        entries.removeIf { it.listener == listener }
    }

    fun getListeners(): List<T> = entries.map { it.listener }
}
