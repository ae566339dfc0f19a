/*
 * Compares dotted version strings number by number, from left to right, returning -1, 0 or 1.
 */
package com.cyvetec.library.base.utils

/**
 * 版本号或版本名比较
 *
 */
object VersionUtils {
    /**
     * 比较版本号 v1<v2 返回-1
     *
     * @return v1<v2 返回-1 v1==v2 返回0 v1>v2 返回1
     */
    @JvmStatic
    fun compareVersions(v1: String?, v2: String?): Int {
        // Null and empty are treated the same, and they sort below any non-empty version.
        if (v1.isNullOrEmpty()) {
            return if (v2.isNullOrEmpty()) {
                0
            } else {
                -1
            }
        }
        if (v2.isNullOrEmpty()) {
            return 1
        }
        val v1Array = v1.split('.')
        val v2Array = v2.split('.')
        val minArrayLength = Math.min(v1Array.size, v2Array.size)
        var tmpV1: Int
        var tmpV2: Int
        for (i in 0 until minArrayLength) {
            // A segment that parseIntOrDefault does not parse gets -1, so it sorts below any
            // numeric segment.
            tmpV1 = ObjectUtils.parseIntOrDefault(v1Array[i], -1)
            tmpV2 = ObjectUtils.parseIntOrDefault(v2Array[i], -1)
            // The comparison is numeric, not textual: "1.10" against "1.9" compares 10 with 9 and
            // returns 1.
            if (tmpV1 > tmpV2) {
                return 1
            } else if (tmpV2 > tmpV1) {
                return -1
            }
        }
        // When the shared prefix is equal the longer version is greater, so "1.2" against "1.2.0"
        // returns -1.
        if (v1Array.size != v2Array.size) {
            return if (v1Array.size < v2Array.size) -1 else 1
        }
        return 0
    }
}
