/*
 * Receives window changes from PosBasedScheduler: resources to start loading and to cancel.
 */
package com.cyvetec.client.library.resourcepreload

interface ScheduleCallback {
    fun onResourceAdded(resource: PreloadableResource)
    fun onResourceRemoved(resource: PreloadableResource)
}
