package com.cyvetec.library.base.utils

object ClassKnifeUtils {
    /**
     * Mutable global flag; it can be read and changed from anywhere in the process.
     */
    var enabled = true
}
