/*
 * Queues picture resources for preloading and starts their image fetches to disk or memory,
 * limiting how many fetches are started by concurrency caps read from ImagePreloadConfig. A
 * resource with the highest priority is expanded and started at once; any other goes into a
 * priority queue, is expanded lazily into one item per non-empty URL, and is drained one item per
 * preloadNext call. Each started item holds a slot in inFlightCount until its ScheduledTask runs,
 * and that task then calls preloadNext again, as does every workload change. The queue and item
 * list are guarded by this instance's monitor, and the companion pause flag is shared by every
 * instance.
 */
package com.cyvetec.library.image.preload

import com.cyvetec.client.library.resourcepreload.IResourcePreloader
import com.cyvetec.client.library.resourcepreload.PreloadDest
import com.cyvetec.client.library.resourcepreload.PreloadableResource
import com.cyvetec.library.base.manager.net.NetWorkChangeInfo
import com.cyvetec.library.base.manager.net.NetworkChangedListener
import com.cyvetec.library.base.manager.net.NetworkMonitor
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.ScheduledTask
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.image.callback.FetchDiskCallback
import com.cyvetec.library.image.callback.PreFetchBitmapCallback
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.Request
import com.cyvetec.library.net.quality.NetQualityManager
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicInteger

@Suppress("UNUSED")
class ImagePreloader : IResourcePreloader<PreloadableResource> {
    /**
     * With no comparator, the PriorityQueue orders by PictureResource's natural ordering.
     */
    private val pendingResources = PriorityQueue<PictureResource>()
    /**
     * Items expanded from the most recently polled resource; pollNextItem hands these out front
     * first and polls the queue again only once this list is empty.
     */
    private val pendingItems = mutableListOf<PreloadItem>()
    /**
     * Started items whose slot has not been released yet; canPreload compares it against the
     * configured caps.
     */
    private val inFlightCount = AtomicInteger(0)
    /**
     * Stores the new workload and tries to start another item, so a drop in workload resumes
     * draining without a new enqueue.
     */
    private val imageWorkLoadChangedListener = object : WorkLoadManager.WorkLoadChangedListener {
        override fun onWorkLoadChanged(workLoad: Int) {
            this@ImagePreloader.workLoad = workLoad
            preloadNext()
        }
    }
    private val networkChangedListener = object : NetworkChangedListener {
        override fun onNetworkChanged(networkInfo: NetWorkChangeInfo) {
            // Refreshes the cached subtype that canPreload uses as the key into netTypeLimit.
            networkSubType = NetworkUtil.getRecordedMobileType()
        }
    }
    private var networkSubType: String = NetworkUtil.getRecordedMobileType()
    private var workLoad = 0

    /**
     * Registered at construction, so each instance keeps receiving workload and network updates
     * from then on.
     */
    init {
        WorkLoadManager.addListener(imageWorkLoadChangedListener)
        NetworkMonitor.addListener(networkChangedListener)
    }

    override fun cancel(resource: PreloadableResource) {
        // The unchecked cast throws ClassCastException for any resource that is not a
        // PictureResource; preload below does the same.
        cancel(resource as PictureResource)
    }

    override fun preload(resource: PreloadableResource) {
        enqueue(resource as PictureResource)
    }

    fun enqueue(resource: PictureResource) {
        // Int.MAX_VALUE bypasses the queue, the pause flag and canPreload, though each started
        // item still counts toward inFlightCount.
        if (resource.priority == Int.MAX_VALUE) {
            expandItems(resource).forEach {
                LogUtils.info(TAG, "preload resource immediately: ${it.pictureModel.url}")
                startPreloadItem(it)
            }
            return
        }
        LogUtils.info(TAG, "enqueue image preload resource: ${resource.picture?.url}")
        synchronized(this) {
            pendingResources.add(resource)
        }

        // Draining runs on the thread pool and starts at most one item here; later items start
        // from completions or workload changes.
        ThreadPoolUtils.run(Runnable {
            preloadNext()
        })
    }

    /**
     * Flattens a resource into one item per URL: picture with url "a" and urlList ["", "b"], plus
     * pictures holding one model with url "c", gives items a, b, c in that order.
     */
    private fun expandItems(resource: PictureResource): List<PreloadItem> {
        val items = mutableListOf<PreloadItem>()
        resource.picture?.expandUrls()?.forEach {
            items.add(PreloadItem(resource, it))
        }
        resource.pictures?.forEach { picture ->
            picture.expandUrls().forEach {
                items.add(PreloadItem(resource, it))
            }
        }
        return items
    }

    @Synchronized
    fun cancel(resource: PictureResource) {
        // The short-circuit skips the item scan once the resource was removed from the queue;
        // items already started are not stopped.
        val removed = pendingResources.remove(resource) ||
                pendingItems.removeAll { it.resource == resource }
        if (removed) {
            LogUtils.info(TAG, "cancel image preload!")
        }
    }

    @Synchronized
    private fun pollNextItem(): PreloadItem? {
        // While paused, nothing new is started, but queued resources and items are kept.
        if (paused) return null
        if (pendingItems.size > 0) {
            return pendingItems.removeAt(0)
        }
        // Resources whose models expand to no URLs are dropped here, and polling continues until
        // one yields an item or the queue is empty.
        do {
            val resource = pendingResources.poll()
            if (resource == null) return null
            pendingItems.addAll(expandItems(resource))
        } while (pendingItems.size <= 0)

        return pendingItems.removeAt(0)
    }

    private fun preloadNext() {
        // Early exit avoids reading config when there is nothing to start; pollNextItem re-checks
        // under the lock.
        synchronized(this) {
            if (pendingResources.isEmpty() && pendingItems.isEmpty()) {
                return
            }
        }

        if (!canPreload(workLoad)) {
            return
        }

        val item = pollNextItem()
        if (item != null) {
            startPreloadItem(item)
        }
    }

    private fun startPreloadItem(item: PreloadItem) {
        val startTime = System.currentTimeMillis()
        val builder = KKImageRequestBuilder.create(item.pictureModel.isDynamic)
            .setUriFromString(item.pictureModel.url)
            .setWidth(item.pictureModel.expectedWidth)
            .setResizeSize(item.pictureModel.resizeWidth, item.pictureModel.resizeHeight)
            .setSkipResize(item.pictureModel.forceNoDefaultResize)
            .setSkipSuffixResolve(item.pictureModel.noSuffix)
        // Counted before the fetch starts, so a concurrent canPreload already sees this slot as
        // taken.
        inFlightCount.incrementAndGet()
        // frees the slot and moves on, either after the timeout or once the item has finished
        val scheduleNextTask = object : ScheduledTask() {
            override fun doWork() {
                inFlightCount.decrementAndGet()
                preloadNext()
            }
        }
        scheduleNextTask.schedule(DEFAULT_TIMEOUT)
        // Success and failure in both branches release the slot the same way, so a failed URL does
        // not hold back the queue.
        when (item.resource.dest) {
            PreloadDest.DISK -> {
                builder.fetchToDisk(object : FetchDiskCallback {
                    override fun onSuccess() {
                        if (LogUtils.enabled) {
                            LogUtils.info(
                                TAG,
                                "preload resource to disk success: ${item.pictureModel.url}, time cost: ${System.currentTimeMillis() - startTime}"
                            )
                        }
                        scheduleNextTask.execute(true)
                    }

                    override fun onFailure(throwable: Throwable) {
                        if (LogUtils.enabled) {
                            LogUtils.info(
                                TAG,
                                "preload resource to disk failed: ${item.pictureModel.url}, time cost: ${System.currentTimeMillis() - startTime}"
                            )
                        }
                        scheduleNextTask.execute(true)
                    }

                })
            }
            // The preload manager turns DEFAULT into MEMORY before handing resources over.
            PreloadDest.MEMORY, PreloadDest.DEFAULT -> {
                builder.prefetchToMemory(object : PreFetchBitmapCallback {
                    override fun onPrefetchSuccess(request: Request) {
                        if (LogUtils.enabled) {
                            LogUtils.info(
                                TAG,
                                "preload resource to memory success: ${item.pictureModel.url}, time cost: ${System.currentTimeMillis() - startTime}"
                            )
                        }
                        scheduleNextTask.execute(true)
                    }

                    override fun onPrefetchFailure(throwable: Throwable) {
                        if (LogUtils.enabled) {
                            LogUtils.info(
                                TAG,
                                "preload resource to memory failed: ${item.pictureModel.url}, time cost: ${System.currentTimeMillis() - startTime}"
                            )
                        }
                        scheduleNextTask.execute(true)
                    }
                })
            }
        }
    }

    /**
     * Every cap must hold: with no netQualityLimit entry (default 6), netTypeLimit 3 for the
     * current subtype and workLimit unset (default 10), two in flight at workload 4 passes, but
     * three in flight fails.
     */
    private fun canPreload(workLoad: Int): Boolean {
        val config = ImagePreloadConfig.getConfig()
        val quality = NetQualityManager.currentQuality.name
        val modeThread = config.netQualityLimit?.get(quality) ?: 6
        val networkIndependentThread = config.netTypeLimit?.get(networkSubType) ?: 6
        val workLoadIndependentThread = config.workLimit ?: 10
        val inFlightTaskCount = inFlightCount.get()
        return inFlightTaskCount < modeThread &&
                inFlightTaskCount < networkIndependentThread &&
                workLoad < workLoadIndependentThread
    }

    /**
     * Pairs a single-URL model with its source resource, which cancel matches on; equality and
     * hash cover both fields.
     */
    private class PreloadItem(val resource: PictureResource, val pictureModel: PictureModel) {
        override fun equals(other: Any?): Boolean {
            return this === other ||
                    other is PreloadItem &&
                    resource == other.resource &&
                    pictureModel == other.pictureModel
        }

        override fun hashCode(): Int {
            var result = resource.hashCode()
            result = 31 * result + pictureModel.hashCode()
            return result
        }

        override fun toString(): String {
            return "PreloadItem(resource=$resource, pictureModel=$pictureModel)"
        }
    }

    companion object {
        private const val TAG = "ImagePreloader"
        /**
         * Milliseconds after which a started item's slot is released even if its fetch has not
         * reported back.
         */
        private const val DEFAULT_TIMEOUT = 2000L
        /**
         * Lives in the companion, so setRunning(false) stops queued work for every ImagePreloader
         * instance at once.
         */
        private var paused = false

        fun setRunning(flag: Boolean) {
            paused = !flag
        }
    }
}
