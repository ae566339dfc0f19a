/*
 * Base class for a resource that can be preloaded; its type string picks the preloader. Resources
 * sort by priority, and equality and hashing use priority, viewDependency and dest but not type.
 */
package com.cyvetec.client.library.resourcepreload

import com.cyvetec.library.base.utils.ObjectUtils

open class PreloadableResource(private val type: String) : Comparable<PreloadableResource> {
    /**
     * Starts at 5000 and can only be changed from inside the class.
     */
    var priority = 5000
        private set
    private var viewDependency: ViewDependency? = null
    /**
     * The manager replaces DEFAULT with MEMORY before preloading.
     */
    var dest: PreloadDest = PreloadDest.DEFAULT

    companion object {}

    override fun compareTo(other: PreloadableResource): Int {
        return when {
            other.priority == priority -> 0
            // For example 6000 against 5000 gives 1, so lower priorities sort first.
            priority - other.priority > 0 -> 1
            else -> -1
        }
    }

    fun getType(): String {
        return type
    }

    override fun hashCode(): Int {
        return ObjectUtils.hashCombine(priority, viewDependency, dest)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PreloadableResource) {
            return false
        }
        return priority == other.priority && viewDependency == other.viewDependency && dest == other.dest
    }
}
