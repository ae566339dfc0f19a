/*
 * Starts or cancels loading of one resource type, selected per resource by ResourcePreloadManager.
 */
package com.cyvetec.client.library.resourcepreload

interface IResourcePreloader<in T : PreloadableResource> {
    fun preload(resource: T)
    fun cancel(resource: T)
}
