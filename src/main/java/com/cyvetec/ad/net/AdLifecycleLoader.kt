/*
 * Wraps AdLoader so that ad results reach the caller only while an observed lifecycle sits between
 * ON_CREATE and ON_DESTROY. Each load method builds its positional request arguments and hands
 * AdLoader a wrapping listener. While alive is true, the wrapper posts each callback through
 * ThreadPoolUtils and drops it if created is false when it runs. The instance must be added as an
 * observer to a lifecycle before loading; otherwise created stays false and every posted callback
 * is dropped.
 */
package com.cyvetec.ad.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.net.AdRequest.AdPos
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils

/**
 *
 * 生命周期绑定的请求器。
 */
class AdLifecycleLoader : LifecycleObserver {
    private val adLoader = AdLoader()
    /**
     * Set by ON_CREATE and cleared by ON_DESTROY; it is read when a posted callback runs, not when
     * it is posted.
     */
    private var created = false
    /**
     * When false, callbacks are called directly on the thread that delivered them, with no created
     * check.
     */
    private var alive = true

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        created = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        created = false
    }

    fun loadAd(
        comicId: Long,
        mangaId: Long,
        adTargetIds: String?,
        listener: AdLoadListener<AdModel>?,
    ) {
        // Arguments are sent as comicId, mangaId, adTargetIds; adTargetIds may be null.
        adLoader.load(
            AdPos.ad_1, createListener(listener),
            arrayOf(comicId, mangaId, adTargetIds)
        )
    }

    fun loadAdWithCount(
        comicId: Long, mangaId: Long, adTargetIds: String?, count: Int,
        listener: AdLoadListener<AdModel>?,
    ) {
        // Adds count as a fourth argument plus a JSON array holding one AdPosRequestInfo for the
        // bottom-left position, whose adNum keeps its default of 1.
        adLoader.load(
            AdPos.float_ad_bottom_left, createListener(listener),
            arrayOf(comicId, mangaId, adTargetIds, count),
            GsonUtil.toJson(arrayOf(AdPosRequestInfo(AdPos.float_ad_bottom_left.getRealId())))
        )
    }

    fun loadAdForPos(pos: AdPos, listener: AdLoadListener<AdModel>, args: Array<Any?>?) {
        adLoader.load(pos, createListener(listener), args)
    }

    /**
     * Returns null when no listener is given, so AdLoader gets no callback at all.
     */
    private fun createListener(listener: AdLoadListener<AdModel>?) = if (listener != null) {
        object : AdLoadListener<AdModel> {
            override fun onResponseWithData(response: AdShowResponse, list: List<AdModel>) {
                if (alive) {
                    postToPool {
                        if (created){
                            listener.onResponseWithData(response, list)
                        }

                    }
                } else {
                    listener.onResponseWithData(response, list)
                }

            }

            override fun onResponse(response: AdShowResponse) {
                if (alive) {
                    postToPool {
                        if (created){
                            listener.onResponse(response)
                        }
                    }
                } else {
                    listener.onResponse(response)
                }

            }

            override fun onError(t: Throwable) {
                if (alive) {
                    postToPool {
                        if (created){
                            listener.onError(t)
                        }
                    }
                } else {
                    listener.onError(t)
                }

            }
        }
    } else {
        null
    }


    /**
     * A null action posts a null Runnable.
     */
    private fun postToPool(action: (() -> Unit)?) {
        ThreadPoolUtils.post(action?.let { Runnable(it) })
    }

}
