package com.cyvetec.library.image.proxy

import com.cyvetec.library.image.callback.FetchBitmapCallback
import com.cyvetec.library.image.callback.FetchDiskCallback
import com.cyvetec.library.image.callback.FetchSizeCallback
import com.cyvetec.library.image.callback.IsInDiskCallback
import com.cyvetec.library.image.callback.PreFetchBitmapCallback
import com.cyvetec.library.image.request.BaseImageRequest

/**
 * Image loading operations. Every callback is nullable, so callers can fire and forget. Results
 * are delivered asynchronously through the callbacks, except for hasBitmapCache.
 */
interface KKImageLoaderProxy {
    /**
     * 获取指定URL的图片大小
     *
     * @param request  图片加载对象
     * @param callback 图片大小异步获取回调
     */
    fun fetchDimen(request: BaseImageRequest, callback: FetchSizeCallback?)

    /**
     * 获取指定URL的Bitmap
     *
     * @param request  图片加载对象
     * @param callback 图片获取异步回调
     */
    fun fetchBitmap(request: BaseImageRequest, callback: FetchBitmapCallback?)



    /**
     * 判断是否本地已经有指定接口
     *
     * @param request  图片加载对象
     */
    fun isInDisk(request: BaseImageRequest, callback: IsInDiskCallback?)

    /**
     * 只有在pipeline显示的有内存缓存才有
     */
    fun hasBitmapCache(request: BaseImageRequest):Boolean
    /**
     * 将图片预加载到入内存缓存
     *
     * @param request  图片加载对象
     * @param callback 预加载回调
     */
    fun prefetchToMemory(request: BaseImageRequest, callback: PreFetchBitmapCallback?)

    /**
     * 将图片预加载到入硬盘缓存
     *
     * @param request  图片加载对象
     * @param callback 预加载回调
     */
    fun prefetchToDisk(request: BaseImageRequest, callback: FetchDiskCallback?)
}
