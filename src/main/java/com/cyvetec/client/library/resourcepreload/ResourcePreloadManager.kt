/*
 * Routes resources to per-type preloaders and connects an observable to a new scheduler. preload
 * creates the scheduler inside a task for ThreadPoolUtils and attaches a callback: added resources
 * get a destination and are passed to preload, removed ones to cancel. findPreloader checks the
 * cache first, then asks ARouter and caches any hit. Both cache methods are synchronized on this
 * object, so registration and lookup do not interleave.
 */
package com.cyvetec.client.library.resourcepreload

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.ThreadPoolUtils
import java.lang.ref.WeakReference

object ResourcePreloadManager {
    private val preloaderCache = HashMap<String, IResourcePreloader<PreloadableResource>>()

    @Synchronized
    fun registerPreloader(resourceType: String, preloader: IResourcePreloader<*>) {
        // The cast is unchecked at runtime, so only the type key decides which preloader a
        // resource reaches.
        preloaderCache[resourceType] = preloader as IResourcePreloader<PreloadableResource>
    }

    fun preload(observable: PosChangedObservable, supplier: PosBasedDataSupplier, range: Int) {
        // Scheduler creation and addObserver run inside the Runnable handed to
        // ThreadPoolUtils.execute, not directly in the caller.
        ThreadPoolUtils.execute(Runnable {
            PosBasedScheduler(WeakReference(observable), supplier, range).attach(object : ScheduleCallback {
                override fun onResourceAdded(resource: PreloadableResource) {
                    // Only DEFAULT is overwritten; a destination set explicitly is kept.
                    if (resource.dest == PreloadDest.DEFAULT) {
                        resource.dest = PreloadDest.MEMORY
                    }
                    val preloader = findPreloader(resource)
                    preloader?.preload(resource)
                }

                override fun onResourceRemoved(resource: PreloadableResource) {
                    val preloader = findPreloader(resource)
                    preloader?.cancel(resource)
                }
            })
        })
    }

    @Synchronized
    private fun findPreloader(resource: PreloadableResource): IResourcePreloader<PreloadableResource>? {
        var preloader = preloaderCache[resource.getType()]
        // A null lookup is not cached, so the next resource of that type asks ARouter again.
        if (preloader == null) {
            @Suppress("UNCHECKED_CAST")
            preloader = ARouter.getInstance().navigation(
                "resource_preloader",
                resource.getType()
            ) as IResourcePreloader<PreloadableResource>?
            if (preloader != null) {
                preloaderCache[resource.getType()] = preloader
            }
        }

        return preloader
    }
}
