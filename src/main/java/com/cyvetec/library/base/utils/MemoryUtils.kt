package com.cyvetec.library.base.utils

/**
 * Java heap figures of this process.
 */
object MemoryUtils {
    /** Bytes the heap can still grow by: unclaimed heap plus free space in the claimed part. */
    @JvmStatic
    fun availableMemory(): Long {
        val runtime = Runtime.getRuntime()
        // Example: max 512 MB, total 200 MB and free 50 MB give 512 - 200 + 50 = 362 MB.
        return runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()
    }
}
