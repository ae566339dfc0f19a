/*
 * MediaDataManager is a process-wide singleton that loads local images, videos and audio from
 * LocalMediaRepository after a runtime storage-permission check. It keeps the results in two small
 * LRU caches keyed by the query request object: responseCache holds flat lists, and
 * folderResponseCache holds the same results grouped by parent folder name, largest folder first.
 * A caller that allows the cache gets a hit straight back through its callback; otherwise the
 * repository query runs inside the permission granted block. Once registerObservers has run, any
 * change to the MediaStore image tables re-queries every cached image request on a thread pool,
 * warms thumbnails and rebuilds the folder grouping.
 */
package com.minotia.data

import android.Manifest
import android.content.Context
import android.database.ContentObserver
import android.provider.MediaStore
import android.util.Log
import android.util.LruCache
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.permission.PermissionHelper
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.builder.music.AudioQueryRequest
import com.minotia.builder.pic.ImageQueryRequest
import com.minotia.builder.video.VideoQueryRequest
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.model.LocalAudioModel
import com.minotia.model.LocalImageModel
import com.minotia.model.LocalMediaModel
import com.minotia.model.LocalVideoModel
import com.minotia.repo.LocalMediaRepository
import java.io.File

object MediaDataManager {

    /**
     * Equality covers both the timestamp and the list, so two responses with the same items
     * fetched at different times are not equal; requestTime has no getter and is read only by
     * equals, hashCode and toString.
     */
    class CachedResponse<out T : LocalMediaModel>(private val requestTime: Long, val result: List<T>) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CachedResponse<*>) return false

            if (requestTime != other.requestTime) return false
            if (result != other.result) return false

            return true
        }

        override fun hashCode(): Int {
            var result1 = requestTime.hashCode()
            result1 = 31 * result1 + result.hashCode()
            return result1
        }

        override fun toString(): String {
            return "CachedResponse(requestTime=$requestTime, result=$result)"
        }

    }

    /**
     * Same shape as CachedResponse, but wraps the folder-name-to-models map produced by
     * buildFolderMap.
     */
    class CachedFolderResponse<out T : LocalMediaModel>(private val requestTime: Long, val result: Map<String, List<T>>) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CachedFolderResponse<*>) return false

            if (requestTime != other.requestTime) return false
            if (result != other.result) return false

            return true
        }

        override fun hashCode(): Int {
            var result1 = requestTime.hashCode()
            result1 = 31 * result1 + result.hashCode()
            return result1
        }

        override fun toString(): String {
            return "CachedFolderResponse(requestTime=$requestTime, result=$result)"
        }

    }

    /**
     * Invoked once per completed query; when permission is denied the query methods below never
     * invoke it.
     */
    interface RequestCallback<in T : LocalMediaModel> {
        fun onResult(dataList: List<T>)
    }

    interface RequestGroupCallback<in T : LocalMediaModel> {
        fun onResult(dataMap: Map<String, List<T>>)
    }

    private var libObserver: ContentObserver? = null
    /**
     * LruCache counts each entry as size 1 by default, so at most three requests are kept. Keys
     * are typed Any, so image, video and audio requests compete for the same three slots, and a
     * hit depends on the request classes' equals and hashCode.
     */
    private val responseCache = LruCache<Any, CachedResponse<LocalMediaModel>>(3)
    private val folderResponseCache = LruCache<Any, CachedFolderResponse<LocalMediaModel>>(3)    // 同样的查询，直接返回文类的查询缓存

    private val repository = LocalMediaRepository()

    /**
     * Each call builds a new observer. It is created without a Handler, so onChange is not posted
     * to the main thread.
     */
    private fun getLibObserver(context: Context): ContentObserver {
        return object : ContentObserver(null) {
            private var observerContext: Context? = null

            fun setContext(context: Context?) {
                this.observerContext = context
            }

            /**
             * Only ImageQueryRequest keys are refreshed; cached video and audio entries stay as
             * they are. snapshot() iterates a copy, so entries put back by the prefetch do not
             * disturb this loop.
             */
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                // 是否有存储权限
                if (PermissionHelper.checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
                    // 需要遍历所有的缓存，看下请求参数是不是图片查询请求，如果是图片查询的缓存，则预请求对应的图片
                    responseCache.snapshot().keys.forEach {
                        val imgQueryRequest = if (it is ImageQueryRequest) it else null
                        imgQueryRequest ?: return@forEach
                        prefetchThumbnails(imgQueryRequest, PicActivityHelper.thumbnailSize, PicActivityHelper.thumbnailSize)
                    }
                }
            }
        }.apply { setContext(context) }
    }

    /**
     * Watches only the internal and external image tables, and notifyForDescendants is false, so
     * changes to a single item's descendant URI are not reported.
     */
    fun registerObservers(context: Context) {
        val internalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI
        val externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        libObserver = getLibObserver(context)
        context.contentResolver.run {
            registerContentObserver(internalUri, false, libObserver!!)
            registerContentObserver(externalUri, false, libObserver!!)
        }
    }

    /**
     * Moves the query and thumbnail warming off the calling thread onto the shared pool.
     */
    fun prefetchThumbnails(queryRequest: ImageQueryRequest, width: Int, height: Int) {
        ThreadPoolUtils.execute { prefetchImages(queryRequest, width, height) }
    }

    /**
     * 预请求图片，并缓存按文件夹分组的结果
     */
    private fun prefetchImages(queryRequest: ImageQueryRequest, width: Int, height: Int) {
        // Passing false forces a fresh repository query, which replaces the flat cache entry
        // whenever the new list is non-empty.
        queryImages(queryRequest, object : RequestCallback<LocalImageModel> {
            override fun onResult(dataList: List<LocalImageModel>) {
                if (CollectionUtils.isEmpty(dataList)) return
                // Caps warming at 20 items: 57 images warm indexes 0 to 19, while 5 images warm
                // all 5. GIFs are skipped.
                val size = Math.min(dataList.size, 20) // 预先缓存20个图片
                if (size > 0) {
                    var index = 0
                    do {
                        val localMedia = dataList[index]
                        if (!PictureMimeType.isGif(localMedia.mimeType)) {
                            PicActivityHelper.createRequestBuilder(localMedia.name ?: "").prefetchToMemory(null)
                        }
                    } while (++index < size)
                }

                // The early return on an empty list guarantees index 0 exists. The first image is
                // also warmed at the requested width and height.
                dataList[0].name?.let {
                    PicActivityHelper.createSizedRequestBuilder(it, width, height).prefetchToMemory(null)
                }

                // 缓存按文件夹分组的图片信息
                queryImagesGroupByFolder(queryRequest, null, false)
            }
        }, false)
    }

    @JvmOverloads
    fun queryImagesGroupByFolder(
        queryRequest: ImageQueryRequest,
        callback: RequestGroupCallback<LocalImageModel>?,
        requestFromCache: Boolean = true
    ) {
        // A hit here is returned only when the caller allows the cache; otherwise the grouping is
        // rebuilt below.
        val folderCache = folderResponseCache[queryRequest] as? CachedFolderResponse<LocalImageModel>
        if (folderCache != null && requestFromCache) {
            Log.d("activity_life_process", "queryImagesGroupByFolder by cache")
            callback?.onResult(folderCache.result)
            return
        }

        // A miss in the folder cache can still be served from the flat cache inside queryImages
        // without reaching the repository.
        queryImages(queryRequest, object : RequestCallback<LocalImageModel> {
            override fun onResult(dataList: List<LocalImageModel>) {
                val localMediaMap = dataList.buildFolderMap()
                folderResponseCache.put(queryRequest, CachedFolderResponse(System.currentTimeMillis(), localMediaMap))
                Log.d("activity_life_process", "queryImagesGroupByFolder by queryImages")
                callback?.onResult(localMediaMap)
            }
        })
    }

    /**
     * Never reads folderResponseCache; it always regroups the list from queryVideos and overwrites
     * the folder entry.
     */
    fun queryVideosGroupByFolder(queryRequest: VideoQueryRequest, callback: RequestGroupCallback<LocalVideoModel>) {
        queryVideos(queryRequest, object : RequestCallback<LocalVideoModel> {
            override fun onResult(dataList: List<LocalVideoModel>) {
                val localMediaMap = dataList.buildFolderMap()
                folderResponseCache.put(queryRequest, CachedFolderResponse(System.currentTimeMillis(), localMediaMap))
                callback.onResult(localMediaMap)
            }
        })
    }

    @JvmOverloads
    fun queryImages(
        queryRequest: ImageQueryRequest,
        callback: RequestCallback<LocalImageModel>,
        requestFromCache: Boolean = true
    ) {
        // The get also marks the entry as most recently used, which protects it from eviction.
        if (requestFromCache && responseCache.size() > 0 && responseCache[queryRequest] != null) {
            val result = (responseCache[queryRequest] as? CachedResponse<LocalImageModel>)
            if (result != null) {
                Log.d("activity_life_process", "queryImages by cache")
                // 重置cache的可见性
                result.result.forEach { it.resetToVisible() }
                callback.onResult(result.result)
            }
            return
        }

        // When permission is denied, the callback is never invoked.
        val permissionList = arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHelper
            .with(Global.getContext())
            .runtime()
            .permission(permissionList)
            .onGranted {
                val resultList = repository.queryImages(queryRequest)
                // Empty results are not cached, so the next call for the same request queries the
                // repository again.
                if (resultList.isNotEmpty()) {
                    responseCache.put(queryRequest, CachedResponse(System.currentTimeMillis(), resultList))
                }
                Log.d("activity_life_process", "queryImages by query")
                // 重置cache的可见性
                resultList.forEach { it.resetToVisible() }
                callback.onResult(resultList)
            }
            .onDenied {
            }
            .defaultDeniedAction(Global.getContext())
            .start()
    }

    @JvmOverloads
    fun queryVideos(
        queryRequest: VideoQueryRequest,
        callback: RequestCallback<LocalVideoModel>,
        requestFromCache: Boolean = true
    ) {
        // Unlike the image path, cached video models are returned without resetting visibility.
        if (requestFromCache) {
            val result = responseCache[queryRequest] as? CachedResponse<LocalVideoModel>
            if (result != null) {
                callback.onResult(result.result)
                return
            }
        }

        val permissionList = arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHelper
            .with(Global.getContext())
            .runtime()
            .permission(permissionList)
            .onGranted {
                // Same flow as queryImages: query, cache only a non-empty result, then deliver the
                // list.
                val resultList = repository.queryVideos(queryRequest)
                if (resultList.isNotEmpty()) {
                    responseCache.put(queryRequest, CachedResponse(System.currentTimeMillis(), resultList))
                }
                callback.onResult(resultList)
            }
            .onDenied {
                // 注意：这里返回不会回调
            }
            .defaultDeniedAction(Global.getContext())
            .start()
    }

    @JvmOverloads
    fun queryAudios(
        queryRequest: AudioQueryRequest,
        callback: RequestCallback<LocalAudioModel>,
        requestFromCache: Boolean = true
    ) {
        // Audio follows the video path exactly, sharing responseCache with images and videos.
        if (requestFromCache) {
            val result = responseCache[queryRequest] as? CachedResponse<LocalAudioModel>
            if (result != null) {
                callback.onResult(result.result)
                return
            }
        }

        val permissionList = arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHelper
            .with(Global.getContext())
            .runtime()
            .permission(permissionList)
            .onGranted {
                val resultList = repository.queryAudios(queryRequest)
                if (resultList.isNotEmpty()) {
                    responseCache.put(queryRequest, CachedResponse(System.currentTimeMillis(), resultList))
                }
                callback.onResult(resultList)
            }
            .onDenied {
                // 注意：这里返回不会回调
            }
            .defaultDeniedAction(Global.getContext())
            .start()
    }

    /**
     * 将 models 按 folder 分组
     */
    private fun <E : LocalMediaModel> List<E>.buildFolderMap(): Map<String, List<E>> {
        // Grouping uses only the last directory name of each model's path. For example,
        // /a/Camera/x.jpg and /b/Camera/y.jpg both land under "Camera".
        val folderMap = hashMapOf<String, MutableList<E>>()
        forEach { model ->
            val folderName = File(model.name).parentFile.name
            val list = folderMap[folderName]
                ?: mutableListOf<E>().apply { folderMap[folderName] = this }
            list.add(model)
        }

        //排序 按文件夹里面的数量进行倒序排列
        val keys = folderMap.keys
        // Sorts by descending item count. sortedWith is stable, so folders with equal counts keep
        // the HashMap's iteration order. For example, Camera 12, Screenshots 30 and Download 12
        // give Screenshots first, then Camera and Download in hash order.
        val keyList = keys.sortedWith { p1, p2 ->
            val size1 = folderMap[p1]!!.size
            val size2 = folderMap[p2]!!.size
            if (size1 == size2) 0 else if (size1 > size2) -1 else 1
        }

        // A LinkedHashMap keeps insertion order, so callers iterate the folders in the sorted
        // order.
        val result = linkedMapOf<String, List<E>>()
        keyList.forEach { key -> result[key] = folderMap[key]!! }
        return result
    }

}
