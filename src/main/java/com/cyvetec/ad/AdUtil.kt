/*
 * Inserts a non-null item only at an existing index, so an index equal to the size, such as 3 in a
 * list of 3, is skipped.
 */
package com.cyvetec.ad

class AdUtil {
    companion object {
        fun <T> insertIfValid(list: List<T>?, index: Int, item: T?) {
            if (null != item && null != list && index >= 0 && index < list.size) {
                (list as MutableList<T>).add(index, item)
            }
        }
    }
}
