/*
 * Implements KKImageLoaderProxy either by building a new ImageLoadProxy per call or by querying
 * the Fresco image pipeline directly for cache checks. The methods that build a proxy accept only
 * a Request. Any other BaseImageRequest is dropped without error, so its callback never fires and
 * fetchBitmapFromMemory returns null. The cache checks use only the request's uri, so any
 * BaseImageRequest works there.
 */
package com.cyvetec.image.impl

import android.graphics.Bitmap
import com.facebook.drawee.backends.pipeline.Fresco
import com.cyvetec.fresco.proxy.ImageLoadProxy
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.listener.ThreadTask
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.image.callback.FetchBitmapCallback
import com.cyvetec.library.image.callback.FetchDiskCallback
import com.cyvetec.library.image.callback.FetchSizeCallback
import com.cyvetec.library.image.callback.IsInDiskCallback
import com.cyvetec.library.image.callback.PreFetchBitmapCallback
import com.cyvetec.library.image.proxy.KKImageLoaderProxy
import com.cyvetec.library.image.request.BaseImageRequest
import com.cyvetec.library.image.request.Request

class KKImageLoaderProxyImpl : KKImageLoaderProxy {
    override fun fetchDimen(request: BaseImageRequest, callback: FetchSizeCallback?) {
        if (request !is Request) {
            return
        }
        val proxy = ImageLoadProxy<Any>(request)
        proxy.fetchDimen(callback)
    }

    /**
     * Returns only what is already decoded in memory; it gives null for a request that is not a
     * Request.
     */
    fun fetchBitmapFromMemory(request: BaseImageRequest): Bitmap? {
        if (request !is Request) {
            return null
        }
        val proxy = ImageLoadProxy<Any>(request)
        return proxy.fetchBitmapFromMemory()
    }

    override fun fetchBitmap(request: BaseImageRequest, callback: FetchBitmapCallback?) {
        if (request !is Request) {
            return
        }
        val proxy = ImageLoadProxy<Any>(request)
        proxy.fetchDecode(callback)
    }

    /**
     * The background task runs the blocking isInDiskSync through ThreadPoolUtils and passes the
     * result to onResult, and a null callback is skipped.
     */
    override fun isInDisk(request: BaseImageRequest, callback: IsInDiskCallback?) {
        Fresco.getImagePipeline().isInDiskCache(request.uri)
        ThreadPoolUtils.execute(object : ThreadTask<Boolean> {
            override fun onResult(bool: Boolean?) {
                callback?.onResult(bool!!)
            }

            override fun doInBackground(): Boolean? {
                return isInDiskSync(request)
            }

        })
    }

    /**
     * Blocks while the disk cache is checked; isInDisk calls it from a background task.
     */
    fun isInDiskSync(request: BaseImageRequest): Boolean {
        return Fresco.getImagePipeline().isInDiskCacheSync(request.uri)
    }

    /**
     * Looks only at the decoded bitmap memory cache, not at disk.
     */
    override fun hasBitmapCache(request: BaseImageRequest): Boolean {
        return Fresco.getImagePipeline().isInBitmapMemoryCache(request.uri)
    }

    override fun prefetchToMemory(request: BaseImageRequest, callback: PreFetchBitmapCallback?) {
        if (request !is Request) {
            return
        }
        val proxy = ImageLoadProxy<Any>(request)
        // Uses the application-wide context from Global, because no context is passed in.
        proxy.prefetchBitmap(Global.getContext(), callback)
    }

    override fun prefetchToDisk(request: BaseImageRequest, callback: FetchDiskCallback?) {
        if (request !is Request) {
            return
        }
        val proxy = ImageLoadProxy<Any>(request)
        proxy.fetchDisk(callback)
    }
}
