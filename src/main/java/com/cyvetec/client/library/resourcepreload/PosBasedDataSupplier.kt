/*
 * Returns the resource at a position, or null, which the scheduler skips.
 */
package com.cyvetec.client.library.resourcepreload

interface PosBasedDataSupplier {
    fun getResource(pos: Int): PreloadableResource?
}
