/*
 * Base for ad slot controllers that observes a host lifecycle and is also a LifecycleOwner,
 * passing its own states on to an AdLifecycleLoader. onCreate moves the registry to CREATED, marks
 * the controller created and can register with EventBus. onDestroy undoes this, clears cached
 * results, drops pending handler messages and releases the callback and context. Because
 * getCallback returns null unless the controller is created, the notify methods do nothing before
 * onCreate or after onDestroy. Load results are cached per loadId in concurrent maps.
 */
package com.cyvetec.ad.controller

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.ad.model.AdMessage
import com.cyvetec.ad.net.AdLifecycleLoader
import com.cyvetec.ad.param.AdParam
import com.cyvetec.library.businessbase.util.LogUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus

/**
 * 展位公共类
 */
abstract class AbsAdController<T> : LifecycleObserver, LifecycleOwner {
    private val lifecycleLoader = AdLifecycleLoader()
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    private var contextRef: WeakReference<Context>? = null
    private var isCreated = false
    /**
     * The Boolean is set to true by putLoadResult even when the stored ad is null, so isLoaded can
     * tell "loaded with nothing" apart from "never loaded".
     */
    private val loadResults = ConcurrentHashMap<String, Pair<Boolean, T?>>(5)
    private val loadStates = ConcurrentHashMap<String, Boolean>(5)
    /**
     * Set by the lazy Handler initializer, so that onDestroy can tell whether a Handler exists
     * without creating one.
     */
    private var hasHandler = false
    private var callback: AdCallback<T>? = null

    protected fun getLifecycleLoader(): AdLifecycleLoader {
        return lifecycleLoader
    }

    protected fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    fun setCallback(callback: AdCallback<T>?) {
        this.callback = callback
    }

    /**
     * Returns null before onCreate and after onDestroy, even if a callback was set, so late
     * results are dropped.
     */
    fun getCallback(): AdCallback<T>? {
        return if (!isCreated) {
            null
        } else callback
    }

    open fun clearLoadCache() {
        // 去掉所有保存缓存数据和状态的key
        loadResults.clear()
        loadStates.clear()
    }

    /**
     * A null ad is ignored, and so is a controller that is not created, because getCallback then
     * returns null.
     */
    open fun notifyAdLoaded(adParam: AdParam?, ad: T) {
        if (ad != null) {
            val adCallback = getCallback()
            if (LogUtil.DEBUG) {
                LogUtil.d("AbsAdController", "adCallback=$adCallback")
            }

            adCallback?.onAdLoaded(adParam, ad)
        }
    }

    open fun notifyAdReplaced(ad: T) {
        if (ad != null) {
            val adCallback = getCallback()
            if (LogUtil.DEBUG) {
                LogUtil.d("AbsAdController", "replace Ad adCallback=$adCallback")
            }

            adCallback?.onAdReplaced(ad)
        }
    }
    /*-----------------------LifecycleOwner-----------------------*/
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /*-----------------------LifecycleObserver-----------------------*/
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        if (LogUtil.DEBUG) LogUtil.d("AbsAdController", "onCreate")
        // The loader is added while the registry is still INITIALIZED. Setting CREATED next
        // therefore delivers ON_CREATE to it.
        lifecycleRegistry.addObserver(lifecycleLoader)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        isCreated = true
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (needsEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
        if (LogUtil.DEBUG) {
            LogUtil.d("AbsAdController", "onStart")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        if (LogUtil.DEBUG) {
            LogUtil.d("AbsAdController", "onResume")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
        if (LogUtil.DEBUG) {
            LogUtil.d("AbsAdController", "onPause")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
        if (LogUtil.DEBUG) {
            LogUtil.d("AbsAdController", "onStop")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        if (LogUtil.DEBUG) {
            LogUtil.d("AbsAdController", "onDestroy")
        }

        if (needsEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        clearLoadCache()
        // Moving to DESTROYED delivers ON_DESTROY to the loader before it is removed. Removing it
        // first would mean the loader never receives ON_DESTROY.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        lifecycleRegistry.removeObserver(lifecycleLoader)
        // Calling getHandler unconditionally would create a Handler during teardown just to clear
        // it.
        if (hasHandler) {
            getHandler().removeCallbacksAndMessages(null)
        }

        callback = null
        isCreated = false
        contextRef = null
    }

    open fun needsEventBus(): Boolean {
        return false
    }

    open fun onAdEvent(loadId: String, event: AdMessage) {}
    /**
     * For example, after putLoadResult("a", null) this returns true for "a", while
     * getLoadResult("a") returns null.
     */
    fun isLoaded(loadId: String): Boolean {
        val pair = loadResults[loadId]
        return pair != null && pair.first
    }

    fun putLoadResult(loadId: String, t: T?) {
        loadResults[loadId] = Pair(true, t)
    }

    fun getLoadResult(loadId: String): T? {
        val loadResult =
            loadResults[loadId]
        return loadResult?.second
    }

    fun setLoadState(loadId: String, b: Boolean) {
        loadStates[loadId] = b
    }

    /**
     * Removes only the result. Any state set through setLoadState stays until clearLoadCache runs.
     */
    fun removeLoadResult(loadId: String) {
        loadResults.remove(loadId)
    }

    /**
     * Held weakly, so the controller does not keep the context alive, and onDestroy sets the
     * reference to null.
     */
    fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }
    /*-----------------------Handler-----------------------*/
    private val handlerLazy = lazy {
        // 标记已创建 Handler，销毁时才需要清理消息
        hasHandler = true
        // Bound to the main looper, so handleMessage2 always runs on the main thread.
        object : Handler(Looper.getMainLooper(), null) {
            override fun handleMessage(msg: Message) {
                handleMessage2(msg)
            }
        }
    }

    /**
     * Does nothing by default. Subclasses override it to handle messages posted through
     * getHandler.
     */
    open fun handleMessage2(msg: Message) {}
    protected fun getHandler(): Handler {
        return handlerLazy.value
    }

    companion object {}
}
