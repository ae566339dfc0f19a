/*
 * Exposes, through read-only getters, a per-instance value that starts at 0 and a companion state
 * that starts at 2 and is shared by all instances.
 */
package com.cyvetec.library.ad

abstract class BindViewData<T> {
    private var value = 0

    fun getValue(): Int {
        return value
    }

    companion object {
        private const val FLAG_ONE: Int = 1
        private var state = 2
        private const val FLAG_THREE: Int = 3
        private const val FLAG_FOUR: Int = 4

        fun getState(): Int {
            return state
        }
    }
}
