/*
 * Fetches customized share copy through ShareBizInterface, keeps non-empty replies in one
 * in-memory map keyed by type and a subject string, and reports each fetch's outcome and elapsed
 * time to ShareWordsTimeModel. updateCustomizeShareList prefetches silently without a caller
 * callback. getCustomizeShareList answers from the map when an entry exists; otherwise it fetches,
 * then picks the entry for params.platform through typeMapping. getCopyUrl only reads the map, so
 * it returns null until a fetch has stored a reply under the same key.
 */
package com.cyvetec.library.share.biz

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.library.share.biz.net.ShareBizInterface
import com.cyvetec.library.social.api.share.ShareParams

/**
 * @description: 定制化文案请求管理
 */

object CustomizeShareManager {

    /**
     * Result hook for getCustomizeShareList; onSuccess can receive null when a cached or fetched
     * list has no entry for the requested platform.
     */
    interface DataCallback<T> {
        fun onSuccess(data: T?)
        fun onFailure()
    }

    /**
     * Keys have the form "type-subject", e.g. type 2 and subject "abc" give "2-abc". Nothing here
     * removes entries, and empty or failed replies are never stored, so those keys are fetched
     * again on the next call.
     */
    private val responseCache = hashMapOf<String, CustomizeShareListResponse>()

    /**
     * Elapsed time runs from just before the request to the callback; success is tracked only for
     * a non-empty list, which is also the only case that fills the cache.
     */
    fun updateCustomizeShareList(type: Int, id: Long, subjectId: String, kind: Int) {
        val fetchTimeStamp = System.currentTimeMillis()
        ShareBizInterface.shareBizClient.getCustomizeShareList(type, id).setSilent(true)
                .enqueueWith(object : UiCallBack<CustomizeShareListResponse> {
                    override fun onSuccessful(response: CustomizeShareListResponse) {
                        if (response.list != null && response.list!!.isNotEmpty()) {
                            responseCache["$type-$subjectId"] = response
                            ShareWordsTimeModel.track(
                                    true,
                                    kind,
                                    type,
                                    subjectId,
                                    System.currentTimeMillis() - fetchTimeStamp)
                        } else {
                            ShareWordsTimeModel.track(
                                    false,
                                    kind,
                                    type,
                                    subjectId,
                                    System.currentTimeMillis() - fetchTimeStamp)
                        }
                    }

                    override fun onFailure(e: NetException) {
                        LogUtils.trace("CustomizeShareManager", "get customize share list fail, " + e.type)
                        ShareWordsTimeModel.track(
                                false,
                                kind,
                                type,
                                subjectId,
                                System.currentTimeMillis() - fetchTimeStamp)
                    }
                }, NullUiContext)
    }

    /**
     * A cached entry skips the request even when it has no model for this platform, and
     * onSuccess(null) is sent. params.title is the subject part of the key, and params.height is
     * reported in the slot where updateCustomizeShareList reports kind.
     */
    fun getCustomizeShareList(type: Int, id: Long, params: ShareParams, callBack: DataCallback<CustomizeShareModel>) {
        val key = "$type-${params.title}"
        // Computed before the cache check so the cached branch can reply at once. E.g. platform 3
        // maps to sharePlatform 2, and the first list entry with 2 wins; platforms outside 1 to 5
        // map to null and match only entries whose sharePlatform is null.
        var model: CustomizeShareModel? = responseCache[key]?.list?.firstOrNull {
            typeMapping[params.platform] == it.sharePlatform
        }

        if (responseCache[key] != null) {
            callBack.onSuccess(model)
        } else {
            val fetchTimeStamp = System.currentTimeMillis()
            ShareBizInterface.shareBizClient.getCustomizeShareList(type, id).setSilent(true)
                    .enqueueWith(object : UiCallBack<CustomizeShareListResponse> {
                        override fun onSuccessful(response: CustomizeShareListResponse) {
                            // An empty or null list counts as failure: the caller gets onFailure
                            // and nothing is cached.
                            if (response.list != null && response.list!!.isNotEmpty()) {
                                responseCache[key] = response
                                model = response.list?.firstOrNull { typeMapping[params.platform] == it.sharePlatform }
                                callBack.onSuccess(model)
                                ShareWordsTimeModel.track(
                                        true,
                                        params.height,
                                        type,
                                        params.title,
                                        System.currentTimeMillis() - fetchTimeStamp)
                            } else {
                                ShareWordsTimeModel.track(
                                        false,
                                        params.height,
                                        type,
                                        params.title,
                                        System.currentTimeMillis() - fetchTimeStamp)
                                callBack.onFailure()
                            }
                        }

                        override fun onFailure(e: NetException) {
                            LogUtils.trace("CustomizeShareManager", "get customize share list fail, " + e.type)
                            // The caller is notified before tracking, matching the order on the
                            // success path.
                            callBack.onFailure()
                            ShareWordsTimeModel.track(
                                    false,
                                    params.height,
                                    type,
                                    params.title,
                                    System.currentTimeMillis() - fetchTimeStamp)
                        }
                    }, NullUiContext)
        }
    }

    /**
     * Returns null before a successful fetch for this type and subject, or when the stored reply
     * had no copy_url.
     */
    fun getCopyUrl(type: Int, subjectId: String): String? {
        return responseCache["$type-$subjectId"]?.copyUrl
    }

    // ShareParams platform to CustomizeShareModel sharePlatform
    private val typeMapping = mapOf(
            1 to 1,
            3 to 2,
            5 to 3,
            2 to 4,
            4 to 5
    )
}
