/*
 * Entry point of the exposure SDK, reached through a lazily created singleton. init stores the
 * application and switches in GlobalsContext and sets up KKVEManager. veBindData then registers
 * views with KKVEManager and wraps any caller listener. Config strings go to InnerConfigManager,
 * which rebroadcasts them. The IDataCommit used for reporting is looked up through KKServiceLoader
 * and cached.
 */
package com.cyvetec.library.collector.newexposure.api

import android.app.Application
import android.content.Context
import android.view.View

import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.collector.newexposure.constants.ViewExposureConstants
import com.cyvetec.library.collector.newexposure.internal.config.InnerConfigManager
import com.cyvetec.library.collector.newexposure.internal.globals.GlobalsContext
import com.cyvetec.library.view.exposure.api.IViewExposureImp
import com.cyvetec.library.view.exposure.manager.KKVEManager

import java.util.HashMap

class KKViewExposureManager private constructor() {

    /**
     * Shared tracking parameters; setCommonInfoMap replaces the contents in place, so this map
     * object never changes identity.
     */
    val commonInfoMap = HashMap<String, String>()

    /**
     * Cached result of the service lookup in getTrackerCommit; stays null until a lookup succeeds.
     */
    private var trackerCommit: IDataCommit? = null

    /**
     * Adapter that turns KKVEManager's visibility callbacks into IDataViewExposure calls; a null
     * listener leaves only the base behaviour.
     */
    class IDataViewExposureInternalImp(listener: IDataViewExposure?) : IViewExposureImp() {

        private var listener: IDataViewExposure? = null

        init {
            this.listener = listener
        }

        override fun onViewVisible(view: View?, visibleSize: Int, params: HashMap<String, Any?>?) {
            // The base handling runs first, so the listener is told only after it returns.
            super.onViewVisible(view, visibleSize, params)
            listener?.onVEStart(view, visibleSize, params)
        }

        override fun onViewInVisible(view: View?, visibleSize: Int, visibleTime: Long, params: HashMap<String, Any?>?) {
            super.onViewInVisible(view, visibleSize, visibleTime, params)
            listener?.onVEEnd(view, visibleSize, visibleTime, params)
        }
    }

    /**
     * 初始化SDK
     * @param application 调用方application
     * @param openExposure 曝光事件是否可统计上报
     * @param log 是否打印log
     */
    fun init(application: Application, openExposure: Boolean, log: Boolean) {
        GlobalsContext.mApplication = application
        GlobalsContext.trackerExposureOpen = openExposure
        GlobalsContext.logOpen = log
        KKVEManager.getInstance().init(application, openExposure, log)
    }

    /**
     * 更新曝光数据策略
     *
     * 业务按需自行实现更新数据方法，拿到数据后，可通过该方法更新到view exposure模块, 以更新SDK内部的策略
     */
    fun updateExposureConfig(context: Context?, strategy: String?) {
        // This only sends a broadcast; settings change only if InnerConfigManager.registerReceiver
        // has already been called.
        InnerConfigManager.updateExposureConfig(context, strategy)
    }

    fun veBindData(view: View, key: Any?, ratio: Float = 0.7f) {
        veBindData(view, key, ratio, null, null)
    }

    fun veBindData(view: View, key: Any?, ratio: Float = 0.7f, commonParams: HashMap<String, Any?>? = null) {
        veBindData(view, key, ratio, commonParams, null)
    }

    fun veBindData(view: View, key: Any?, ratio: Float = 0.7f, exposure: IDataViewExposure? = null) {
        veBindData(view, key, ratio, null, exposure)
    }

    /**
     * 绑定VE参数至view
     *
     * @param view view
     * @param key view set Tag Key
     * @param ratio 曝光比率邻界，超该值，曝光
     * @param commonParams 用业务所需要的参数信息填充，最后于IDataCommit.commitExposureEvent执行回调时，传入
     * @param exposure 自定义监听
     */
    fun veBindData(view: View, key: Any?, ratio: Float = 0.7f, commonParams: HashMap<String, Any?>? = null, exposure: IDataViewExposure? = null) {
        // A new adapter is created on each bind, even when exposure is null, so KKVEManager always
        // receives a non-null callback object.
        KKVEManager.getInstance().bindExposure(view, key, ratio, commonParams as HashMap<String, Any>?, IDataViewExposureInternalImp(exposure))
    }

    /**
     * 解绑view曝光
     */
    fun unVeBindData(view: View) {
        KKVEManager.getInstance().unbindView(view)
    }

    /**
     * 设置埋点通用参数信息，替换已有内容
     */
    fun setCommonInfoMap(infoMap: HashMap<String, String>?) {
        // A null map is ignored and keeps the current entries; otherwise entries are copied, so
        // later edits to the caller's map don't show here.
        infoMap?.let {
            commonInfoMap.clear()
            commonInfoMap.putAll(it)
        }
    }

    fun getTrackerCommit(): IDataCommit? {
        // If the loader returns null, the lookup is tried again on the next call.
        if (trackerCommit == null) {
            trackerCommit = KKServiceLoader.getServiceByClass(IDataCommit::class.java, ViewExposureConstants.COMMIT_IMPL_ID)
        }
        return trackerCommit
    }


    companion object {
        @JvmStatic
        val instance: KKViewExposureManager get() {
            if (sInstance == null) {
                synchronized(KKViewExposureManager::class.java) {
                    if (sInstance == null) {
                        sInstance = KKViewExposureManager()
                    }
                }
            }
            return sInstance!!
        }
        private var sInstance: KKViewExposureManager? = null
    }

}
