/*
 * Base class for each platform's ad loader. It holds the ad model, the listener sets and the
 * current result, and turns close, click and exposure notices into listener calls and numbered
 * events (3 click, 4 close, 5 exposure) sent to the event callback. Each of the three notice
 * methods returns at once when isExposed() is true. Subclasses must assign nativeAdModel before
 * any notice or getModel call, because it is lateinit.
 */
package com.cyvetec.library.ad.nativ.sdk

import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.ISdkVideoPlayCallback
import com.cyvetec.library.ad.nativ.NativeAd
import com.cyvetec.library.ad.nativ.NativeAdCallback
import com.cyvetec.library.ad.nativ.NativeEventAdCallback
import com.cyvetec.library.ad.nativ.model.NativeAdModel
import com.cyvetec.library.base.utils.LogUtils
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 各平台加载广告的基类
 *
 */
abstract class BaseSdkNativeLoader : NativeAd {
    protected lateinit var nativeAdModel: NativeAdModel
    /**
     * Copy-on-write sets let listeners be added while another thread iterates them during a
     * notice.
     */
    private var videoPlayCallbacks: CopyOnWriteArraySet<ISdkVideoPlayCallback>? = CopyOnWriteArraySet()
    private var adCallbacks: CopyOnWriteArraySet<NativeAdCallback>? = CopyOnWriteArraySet()
    private var nativeEventCallback: NativeEventAdCallback? = null
    private var isFinished = false
    private var nativeAdResult: NativeAdResult? = null

    private var isVideoReady = false

    /**
     * 构建事件附带的额外参数
     */
    private fun buildExtras(): HashMap<String, Any> {
        // Stores the current result under "nativeAdResult", the key that
        // BaseSdkLoadStrategy.getNativeAdResult reads back; the map is empty while no result is
        // held.
        return hashMapOf<String, Any>().apply {
            nativeAdResult?.let {
                this["nativeAdResult"] = it
            }
        }
    }

    fun onAdClose() {
        if (isExposed()) return
        if (LogUtils.enabled)  LogUtils.trace(TAG, "onADClose: ")
        // destroy runs before the onAdClosed listeners are called; the base version does nothing.
        destroy()
        nativeAdResult?.let {
            adCallbacks?.forEach { callback ->
                callback.onAdClosed(it)
            }
        }
        // 事件类型4: 关闭
        nativeEventCallback?.dispatchEvent(NativeEventAdCallback.AdEvent(4, true, nativeAdModel, buildExtras(), this))
    }

    fun onAdClicked() {
        if (isExposed()) return
        if (LogUtils.enabled)  LogUtils.trace(TAG, "onADClicked: ")
        // If a click arrives for a result not yet marked exposed, the exposure event is sent
        // first, so exposure always comes before the click event.
        nativeAdResult?.let {
            if (!it.isExposed) {
                onAdExposed()
            }
        }

        nativeAdResult?.also { result ->
            adCallbacks?.forEach { callback ->
                callback.onAdClicked(result)
            }
        }
        // 事件类型3: 点击
        nativeEventCallback?.dispatchEvent(NativeEventAdCallback.AdEvent(
            3, true, nativeAdModel, buildExtras(), this
        ))
    }

    fun onAdExposed() {
        if (isExposed()) return
        if (LogUtils.enabled)  LogUtils.trace(TAG, "onADExposed: ")
        // 事件类型5: 曝光
        nativeEventCallback?.dispatchEvent(NativeEventAdCallback.AdEvent(
            5, true, nativeAdModel, buildExtras(), this
        ))
    }

    /**
     * True once the loader is finished, or when the unit's throw config reports that it is
     * throwing; a missing throw config counts as not throwing.
     */
    override fun isExposed(): Boolean =
        isFinished || (getModel().adLoadUnitModel.throwConfig?.isThrowing() ?: false)

    override fun getModel(): NativeAdModel = nativeAdModel

    /** 子类在发出请求时置 true，收到结果后置 false */
    protected var loading = false

    override fun isLoading(): Boolean = loading


    fun addVideoPlayCallback(callback: ISdkVideoPlayCallback?) {
        callback?.let {
            videoPlayCallbacks?.add(it)
            // A listener added after the video is ready is called at once, so a late listener
            // still gets onVideoPlay.
            if (isVideoReady) {
                it.onVideoPlay()
            }
        }
    }

    fun addAdCallback(callback: NativeAdCallback?) {
        callback?.let {
            adCallbacks?.add(it)
        }
    }

    open fun destroy() {

    }

    companion object {
        private const val TAG = "BaseSdkNativeLoader"
    }


}
