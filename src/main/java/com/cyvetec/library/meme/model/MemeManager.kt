/*
 * Keeps a single in-memory store of meme classifies and a recently used list of at most five
 * memes, seeded from the local cache at init and refreshed from the network. Concurrent loads are
 * merged: each caller queues its success and error callbacks, only one request runs while
 * isLoading is set, and every queued callback is drained once when that request ends. After a
 * successful load, recent codes whose meme is gone or not normal are dropped from memory and disk.
 * Images are fetched lazily from the local file or the URL and kept on MemeData.bitmap.
 */
package com.cyvetec.library.meme.model

import android.graphics.Bitmap
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.image.callback.FetchBitmapCallback
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.meme.model.cache.MemeCacheHelper
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import java.io.File

internal object MemeManager {

    val cacheHelper = MemeCacheHelper()

    /**
     * Pending callbacks for the running load; both lists are cleared together on either outcome,
     * so each caller gets at most one answer per request.
     */
    private val classifyCallbacks = arrayListOf<(list: List<MemeClassify>) -> Unit>()
    private val errorCallbacks = arrayListOf<(errorMessage: String) -> Unit>()

    /**
     * True while a getAllList request is in flight; further loadClassifies calls only add their
     * callbacks instead of starting another request.
     */
    var isLoading = false


    // 已经加载过的分类的表情包，并且不包括“最近使用”
    var classifyList: List<MemeClassify>? = null
    /**
     * Ordered most recent first; addRecentMeme keeps it at five entries or fewer.
     */
    val recentMemes = mutableListOf<MemeData>()


    init {

        //load local cache
        classifyList = cacheHelper.loadMemeData()?.classifyList

        // Codes are resolved against the classifyList set just above, so this must run after it;
        // codes with no matching meme are dropped, and an empty cache leaves the list empty.
        recentMemes.addAll(cacheHelper.loadRecentCodes()?.map { findMemeByCode(it) }?.filterNotNull()?.toList()
                ?: arrayListOf())
        recentMemes.forEach { data ->
            data.localPath = cacheHelper.getCachedImagePath(data)
        }
    }

    private fun dispatchClassifies(list: List<MemeClassify>) {
        // The callbacks are copied before clearing, so a callback that calls loadClassifies again
        // joins a fresh request rather than being lost or invoked in this loop.
        val callbacks = classifyCallbacks.toList()

        classifyCallbacks.clear()
        errorCallbacks.clear()

        callbacks.forEach { callback ->
            callback.invoke(list)
        }
    }

    private fun dispatchError(errorMessage: String) {
        val callbacks = errorCallbacks.toList()

        classifyCallbacks.clear()
        errorCallbacks.clear()

        callbacks.forEach { callback ->
            callback.invoke(errorMessage)
        }
    }

    /**
     * 加载所有的分类表情包
     */
    fun loadClassifies(callback: ((list: List<MemeClassify>) -> Unit)?, error: ((errorMessage: String) -> Unit)?) {

        if (callback != null) this.classifyCallbacks.add(callback)
        if (error != null) this.errorCallbacks.add(error)
        if (isLoading) {
            return
        }

        isLoading = true

        MemeInterface.inst.getAllList().enqueue(object : UiCallBack<MemeDataResponse> {

            override fun onSuccessful(response: MemeDataResponse) {
                // Reset before dispatching so callbacks can start a new load.
                isLoading = false
                val list = response.classifyList
                if (list.isNullOrEmpty()) {
                    // An empty success is reported as an error and leaves classifyList and the
                    // cache untouched.
                    dispatchError("classifyList is empty when return ok")
                    return
                } else {

                    // save to local cache
                    cacheHelper.saveMemeData(response)

                    classifyList = list

                    //检查最近使用的表情包是否仍然可用
                    val localRecentCodes = cacheHelper.loadRecentCodes()
                    // Only codes whose meme still exists and isNormal() are kept; the cached file
                    // of every other code is deleted.
                    if (!localRecentCodes.isNullOrEmpty()) {
                        val newRecentCodes = arrayListOf<String>()

                        localRecentCodes.forEach { code ->
                            val data = findMemeByCode(code)
                            if (data?.isNormal() == true) {
                                newRecentCodes.add(code)
                            } else {
                                cacheHelper.deleteMemeFile(code)
                            }
                        }

                        //更新当前内存中的recentMeme
                        for (i in recentMemes.size - 1 downTo 0) {
                            // Walking indices from the end means removeAt never shifts an entry
                            // that is still to be visited.
                            val item = recentMemes.getOrNull(i)
                            if (item != null) {
                                if (!newRecentCodes.contains(item.memeCode)) {
                                    recentMemes.removeAt(i)
                                }
                            }
                        }

                        // 保存有效的RecentCodes
                        cacheHelper.saveRecentCodes(newRecentCodes)
                    }

                    dispatchClassifies(list)
                }
            }

            override fun onFailure(e: NetException) {
                isLoading = false
                dispatchError(e.message)
            }
        })
    }

    /**
     * 获取所有的分类表情包
     */
    fun fetchClassifies(successCallback: ((list: List<MemeClassify>) -> Unit)?, errorCallback: ((errorMessage: String) -> Unit)?) {
        // A cached non-empty list is answered synchronously; null or empty falls through to a
        // network load.
        val tempusing = classifyList

        if (!tempusing.isNullOrEmpty()) {
            successCallback?.invoke(tempusing)
            return
        }

        loadClassifies(successCallback, errorCallback)
    }

    /**
     * 加载第一个有可用表情的分类中的表情包，不包括"最近使用"
     */
    fun getMemeList(successCallback: (list: List<MemeData>) -> Unit, errorCallback: ((errorMessage: String) -> Unit)? = null) {

        fetchClassifies({ memeClassifyList ->
            //由于只需要第一个分类，因此只需要遍历到第一个有内容的分类
            val list = arrayListOf<MemeData>()

            // Disabled classifies are skipped and the loop stops at the first classify that gave a
            // normal meme; e.g. a disabled first classify and a second with three normal memes
            // returns those three. If none qualify, an empty list still goes to successCallback.
            for (classify in memeClassifyList) {
                if (classify.isEnabled()) {
                    classify.memes?.forEach { meme ->
                        if (meme.isNormal()) {
                            list.add(meme)
                        }
                    }
                }
                if (list.isNotEmpty()) {
                    break
                }
            }

            successCallback.invoke(list.toList())

        }, { errorMessage ->
            errorCallback?.invoke(errorMessage)
        })

    }

    /**
     * 加载表情图片
     */
    fun loadMemeImage(memeData: MemeData, callback: ((bitmap: Bitmap?) -> Unit)?) {

        // A bitmap already stored on the meme is reused; otherwise the local file is preferred
        // over resourceUrl, both decoded at 80dp width with 6dp corners and stored back on
        // memeData.
        val bitmap = memeData.bitmap
        if (bitmap != null) {
            callback?.invoke(bitmap)
        } else {
            val localPath = memeData.localPath
            if (!localPath.isNullOrEmpty()) {
                KKImageRequestBuilder.newBuilder()
                        .setUriFromFile(File(localPath))
                        .setWidth(ResourcesUtils.dp2px(80))
                        .setCornersRadius(ResourcesUtils.dp2px(6).toFloat())
                        .fetchBitmap(object : FetchBitmapCallback {
                            override fun onSuccess(bitmap: Bitmap) {
                                memeData.bitmap = bitmap
                                callback?.invoke(bitmap)
                            }
                        })
            } else {
                KKImageRequestBuilder.newBuilder()
                        .setUriFromString(memeData.resourceUrl)
                        .setWidth(ResourcesUtils.dp2px(80))
                        .setCornersRadius(ResourcesUtils.dp2px(6).toFloat())
                        .fetchBitmap(object : FetchBitmapCallback {
                            override fun onSuccess(bitmap: Bitmap) {
                                memeData.bitmap = bitmap
                                callback?.invoke(bitmap)
                            }
                        })
            }
        }
    }

    /**
     * 根据[MemeData.memeCode]寻找该表情包
     *
     * @param memeCode 表情包的code
     *
     * @return 返回该表情包，可能为空
     */
    fun findMemeByCode(memeCode: String): MemeData? {

        // The return inside the inline forEach leaves findMemeByCode with the first match in
        // classify order; null if classifies are not loaded.
        classifyList?.run {
           forEach {
               it.findMeme(memeCode)?.let { data -> return data }
           }
       }
        return null
    }

    /**
     * 获取最近使用的表情包
     */
    fun getRecentMemeList(callback: ((list: List<MemeData>) -> Unit)?) {
        fetchRecentMemeList(callback, null)
    }

    /**
     * 获取最近使用的表情包，不足5个时用表情包列表补足
     */
    fun fetchRecentMemeList(successCallback: ((list: List<MemeData>) -> Unit)?, errorCallback: ((errorMessage: String) -> Unit)?) {

        val list = arrayListOf<MemeData>()
        list.addAll(recentMemes)

        //如果 recentMeme中的list 达到5个，则直接返回
        if (list.size >= 5) {
            // With five or more recent memes only the first five are returned, and no classify
            // lookup is made.
            successCallback?.invoke(list.subList(0, 5))
            return
        }

        //否则，从表情包列表中添加新的内容补足5个并返回
        getMemeList({ memeDataList ->
            memeDataList.forEach { meme ->
                if (!list.contains(meme)) {
                    list.add(meme)

                    // return@forEach only moves on to the next meme, so more may be appended; e.g.
                    // two recent plus six new memes gives eight, and subList below trims to five.
                    if (list.size >= 5) {
                        return@forEach
                    }
                }
            }

            if (list.size >= 5) {
                successCallback?.invoke(list.subList(0, 5))
            } else {
                // Fewer than five in total are returned as they are.
                successCallback?.invoke(list.toList())
            }

        }, errorCallback)
    }

    /**
     * 添加最近使用的表情包
     */
    fun addRecentMeme(memeData: MemeData) {
        // Memes without a code, a loaded bitmap or a URL are ignored, so the bitmap must be loaded
        // first, e.g. through loadMemeImage.
        if (memeData.memeCode.isNullOrEmpty()
                || memeData.bitmap == null
                || memeData.resourceUrl.isNullOrEmpty()) {
            return
        }

        //如果已经存在，需要将该项顺序移到第一个，但是不需要缓存文件
        //内存机制：我们将要使用memeData的共享，以便我们能同步获取数据
        var shouldCache = true
        // indexOf relies on MemeData equality; a meme already present is moved to the front and
        // its image is not cached again.
        var index = recentMemes.indexOf(memeData)

        if (index >= 0) {
            recentMemes.removeAt(index)
            shouldCache = false
        }

        //删除 最早的内容
        while (recentMemes.size >= 5) {
            // Index 4 is the oldest slot; with five entries it is removed and its cache deleted,
            // leaving four so the insert below brings the list back to five.
            val removed = recentMemes.removeAt(4)
            cacheHelper.deleteMemeCache(removed)
        }

        //缓存local data
        if (shouldCache) {
            cacheHelper.cacheMemeImage(memeData)
        }

        //添加到第一个，然后缓存到本地
        recentMemes.add(0, memeData)
        // Codes are saved in list order, so init restores the same most-recent-first order.
        cacheHelper.saveRecentCodes(recentMemes.map { recentMeme -> recentMeme.memeCode }.filterNotNull())
    }
}
