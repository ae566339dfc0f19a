/*
 * A process-wide singleton that owns one tab data processor and sends its results to every
 * registered listener. refreshTabs forwards the caller's index to the processor. Success and
 * failure callbacks both go through one notify path, and failure is reported as isSucceed false.
 */
package com.cyvetec.comic.ui.fragment.recommend

import com.cyvetec.library.base.utils.CollectionUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 数据管理类
 */
class RecommendTabManager private constructor() {
    /**
     * Stays null until the first listener registers; until then notifyListeners sends nothing.
     */
    private var listeners: CopyOnWriteArrayList<OnRecTabDataChangeListener>? = null
    private val dataProcessor = RecommendTabDataProcessor()

    /**
     * Turns the processor's two callbacks into the single OnRecTabDataChangeListener callback.
     * onTabDataChanged passes its flag through unchanged.
     */
    private val dataChangedListener = object : IRecTabDataChangedListener {
        override fun onTabDataChanged(isSucceed: Boolean, index: Int) {
            notifyListeners(isSucceed, index)
        }

        override fun onTabDataFailed(index: Int) {
            notifyListeners(false, index)
        }
    }

    init {
        dataProcessor.setListener(dataChangedListener)
    }

    /**
     * 通知分发消息
     */
    private fun notifyListeners(isSucceed: Boolean, requestIndex: Int) {
        if (!CollectionUtils.isEmpty(listeners)) {
            // A copy-on-write list iterates over a snapshot, so a listener registered during
            // dispatch is not called in this pass.
            for (listener in listeners!!) {
                listener.onRecTabDataChanged(
                    isSucceed,
                    requestIndex
                )
            }
        }
    }

    /**
     * 注册监听
     */
    fun registerListener(listener: OnRecTabDataChangeListener) {
        if (listeners == null) {
            listeners = CopyOnWriteArrayList()
        }
        // addIfAbsent keeps each listener only once, so registering the same listener twice does
        // not double its callbacks.
        listeners!!.addIfAbsent(listener)
    }

    /**
     * 刷新Tabs
     */
    fun refreshTabs(index: Int) {
        dataProcessor.loadTabs(index)
    }

    /**
     * 单例
     */
    private interface InstanceHolder {
        /**
         * The nested holder delays building the manager until instance is first read. Class
         * initialization runs that construction once.
         */
        companion object {
            val instance = RecommendTabManager()
        }
    }

    companion object {
        val instance: RecommendTabManager
            get() = InstanceHolder.instance
    }
}
