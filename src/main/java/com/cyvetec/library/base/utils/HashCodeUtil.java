/*
 * Combines two hash codes, 31 * (31 + i1) + i2; for example, hashInts(1, 2) is 994.
 */
package com.cyvetec.library.base.utils;

public class HashCodeUtil {
    public static int hashObjects(Object o1, Object o2) {
        return hashInts( o1 == null ? 0 : o1.hashCode(), o2 != null ? o2.hashCode() : 0);
    }

    public static int hashInts(int i1, int i2) {
        return 31 * (31 + i1) + i2;
    }
}
