/*
 * Array helpers: a shared empty byte array, concatenation that skips null inputs, and index
 * lookups that return a default instead of throwing.
 */
package com.cyvetec.library.base.utils

/**
 * @实现功能 数组相关工具方法
 */
object ArrayUtils {
    @JvmField
    val EMPTY_BYTE_ARRAY = ByteArray(0)

    @JvmStatic
    fun <T> concat(vararg arrays: Array<T>?): Array<T?>? {
        // Returns null when no arrays are passed, and also, below, when every array is null or
        // empty.
        if (arrays.isEmpty()) return null
        var length = 0
        var firstIndex = -1
        var startSize = -1
        var i = 0
        val size = arrays.size
        while (i < size) {
            if (arrays[i] != null) {
                length += arrays[i]!!.size
                if (firstIndex == -1) {
                    startSize = arrays[i]!!.size
                    firstIndex = i
                }
            }
            i++
        }
        if (length == 0) {
            return null
        }
        // The copy starts from the first non-null array, padded with nulls to the full length.
        // Later arrays are written after it in order. For example, concat([1,2], null, [3]) gives
        // length 3 and copyOf gives [1,2,null]. The [3] is then copied to index 2, giving [1,2,3].
        val result = arrays[firstIndex]!!.copyOf(length)

        // 依次把后续数组拷贝到结果末尾
        for (index in firstIndex + 1 until size) {
            val array = arrays[index]
            if (array != null) {
                System.arraycopy(array, 0, result, startSize, array.size)
                startSize += array.size
            }
        }
        return result
    }

    @JvmStatic
    operator fun <T> get(array: Array<T>?, index: Int): T? {
        return getOrDefault(array, index, null)
    }

    @JvmStatic
    fun <T> getOrDefault(array: Array<T>?, index: Int, defValue: T?): T? {
        return if (array == null) {
            defValue
        } else if (index >= 0 && index < array.size) {
            array[index]
        } else {
            defValue
        }
    }
}
