package com.cyvetec.library.base.internal.serviceloader

import com.cyvetec.library.base.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Registry of business implementation classes: for each business type (usually an interface's
 * canonical name) the classes registered under an id. Each lookup creates a new service with its
 * no-argument constructor, for callers that keep their own (a page switcher holds its page's views).
 */
class BizClassManager private constructor() {

    private val classes = ConcurrentHashMap<String, MutableMap<String, Class<*>>>()

    fun register(bizType: String, id: String, clazz: Class<*>) {
        // A later registration under the same type and id replaces the earlier class.
        classes.getOrPut(bizType) { ConcurrentHashMap() }[id] = clazz
    }

    /** A copy of the classes registered for the type, by id. */
    fun getAllBizClassByType(bizType: String): MutableMap<String, Class<*>> =
        LinkedHashMap(classes[bizType] ?: emptyMap())

    /**
     * Same as getServiceOrNull, but logs a warning when nothing is registered.
     */
    fun <T> getService(bizType: String, id: String): T? {
        val service = getServiceOrNull<T>(bizType, id)
        if (service == null) {
            LogUtils.w(TAG, "no service registered for $bizType / $id")
        }
        return service
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getServiceOrNull(bizType: String, id: String): T? {
        val clazz = classes[bizType]?.get(id) ?: return null
        // A new instance on every call. The class needs a no-argument constructor, else the
        // reflection exception propagates; the cast is unchecked, so a wrong T fails only where
        // the result is used.
        return clazz.getDeclaredConstructor().newInstance() as T
    }

    companion object {
        private const val TAG = "BizClassManager"

        private val INSTANCE = BizClassManager()

        @JvmStatic
        fun getInstance(): BizClassManager = INSTANCE
    }
}
