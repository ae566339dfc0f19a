/*
 * Preloads ad images and videos from a queue, one at a time. preloadNextMaterial takes the head of
 * materialQueue under its lock and starts that material outside the lock. Each image fetch calls
 * back into preloadNextMaterial on success or failure, and each video does so once its cache
 * passes half. The queue therefore drains as a chain of callbacks rather than a loop.
 */
package com.cyvetec.ad

import com.danikula.videocache.CacheListener
import com.cyvetec.ad.helper.AdImageBizTypeUtil
import com.cyvetec.ad.model.AdCacheMaterial
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.image.callback.FetchDiskCallback
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import java.io.File
import java.util.LinkedList

/**
 * 广告预加载队列
 */
object AdPreloadManager {

    private val TAG by lazy { "KK-AD-PreMgr" }

    private val materialQueue = LinkedList<AdCacheMaterial>()

    private fun preloadNextMaterial() {
        val nextMaterial = synchronized(materialQueue) { materialQueue.pollFirst() }
        if (nextMaterial != null) {
            preloadMaterial(nextMaterial)
        } else {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "preload queue is Empty.")
            }
        }
    }

    /**
     * Type 1 loads the url as given, types 0 and 3 load it through AdHelper.identity, and type 2
     * loads a video. A video without a url, or an unknown type, is skipped by moving straight to
     * the next entry, which recurses once per skipped item.
     */
    private fun preloadMaterial(material: AdCacheMaterial) {
        when (material.materialType) {
            1 -> preloadImage(link = material.url)
            0, 3 -> preloadImage(link = AdHelper.identity(material.url))
            2 -> {
                if (material.url != null) {
                    preloadVideo(link = material.url)
                } else {
                    preloadNextMaterial()
                }
            }
            else -> preloadNextMaterial()
        }
    }

    fun preloadVideo(link: String?) {
        if (link != null) {
            VideoProxyManager.getInstance().preloadVideo(Global.getContext(), link, VideoCacheListener())
        }
    }

    /**
     * Calls made from outside this class also advance the queue, since the next queued material
     * starts after the caller's own callback fires. A null link does nothing and does not advance
     * the queue.
     */
    fun preloadImage(link: String?, callback: FetchDiskCallback? = null) {
        link?.let {
            KKImageRequestBuilder.create(true)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setTag(AdImageBizTypeUtil.buildKey("preload"))
                .setUriFromString(link)
                .setSkipSuffixResolve(AdUtils.isAnimatedImageUrl(link))
                .fetchToDisk(object : FetchDiskCallback {
                    override fun onSuccess() {
                        if (LogUtils.isDebug) {
                            LogUtils.debug(TAG, "preload image Success url=$link")
                        }
                        callback?.onSuccess()
                        preloadNextMaterial()
                    }

                    override fun onFailure(throwable: Throwable) {
                        if (LogUtils.isDebug) {
                            LogUtils.error(TAG, throwable, "preload image onFailure url=$link")
                        }
                        callback?.onFailure(throwable)
                        preloadNextMaterial()
                    }
                })
        }
    }

    class VideoCacheListener : CacheListener {
        private var sWaitedNext = false
        override fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int) {
            if (LogUtils.isDebug) {
                LogUtils.trace(TAG, "cacheFile=$cacheFile;percentsAvailable=$percentsAvailable;url=$url")
            }
            // Each listener advances the queue at most once: 51 percent triggers it and 50 does
            // not, and the flag makes later progress reports do nothing.
            if (!sWaitedNext && percentsAvailable > 50) {
                sWaitedNext = true
                preloadNextMaterial()
            }
        }
    }
}
