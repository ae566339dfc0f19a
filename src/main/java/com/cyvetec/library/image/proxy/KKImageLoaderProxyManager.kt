/*
 * Singleton facade that forwards every loader call to an implementation created by reflection,
 * from a class name, on first use. When that instance is null, the void calls do nothing and their
 * callbacks are never invoked, and hasBitmapCache answers false.
 */
package com.cyvetec.library.image.proxy

import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.image.callback.FetchBitmapCallback
import com.cyvetec.library.image.callback.FetchDiskCallback
import com.cyvetec.library.image.callback.FetchSizeCallback
import com.cyvetec.library.image.callback.IsInDiskCallback
import com.cyvetec.library.image.callback.PreFetchBitmapCallback
import com.cyvetec.library.image.request.BaseImageRequest

object KKImageLoaderProxyManager : KKImageLoaderProxy{
    /**
     * Kotlin lazy runs the reflective lookup once, synchronized by default, and caches the result
     * even when it is null, so a failed lookup is not retried.
     */
    private val innerProxy: Lazy<KKImageLoaderProxy?> = lazy {
        ReflectUtils.newInstance(ReflectUtils.findConstructor("com.cyvetec.image.impl.KKImageLoaderProxyImpl" )) as KKImageLoaderProxy?
    }

    /**
     * Every override goes through here, so the first call of any of them triggers the reflective
     * creation.
     */
    private fun getInnerProxy(): KKImageLoaderProxy? {
        return  innerProxy.value
    }

    override fun fetchDimen(request: BaseImageRequest, callback: FetchSizeCallback?) {
        getInnerProxy()?.fetchDimen(request, callback)
    }

    override fun fetchBitmap(request: BaseImageRequest, callback: FetchBitmapCallback?) {
        getInnerProxy()?.fetchBitmap(request, callback)
    }

    override fun isInDisk(request: BaseImageRequest, callback: IsInDiskCallback?) {
        getInnerProxy()?.isInDisk(request, callback)
    }

    override fun hasBitmapCache(request: BaseImageRequest): Boolean =
         getInnerProxy()?.hasBitmapCache(request)?:false

    override fun prefetchToMemory(request: BaseImageRequest, callback: PreFetchBitmapCallback?) {
        getInnerProxy()?.prefetchToMemory(request,callback)
    }


    override fun prefetchToDisk(request: BaseImageRequest, callback: FetchDiskCallback?) {
        getInnerProxy()?.prefetchToDisk(request,callback)
    }
}
