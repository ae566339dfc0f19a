/*
 * Builds a WebView wrapper from a HybridConfig, connects it to a hybrid service, a business
 * controller, an event processor and a browser helper, then forwards host lifecycle events to all
 * of them. init stores the config fields and calls ensureInitialized, which records the load
 * start, runs the registered param pre-processors, creates the wrapper and sets up the components,
 * once per instance. loadUrl needs init first, and it shows the error page when the param check
 * fails. Each lifecycle callback fans out to the wrapper, the service, the business controller and
 * the event processor in a fixed order. The class is also its own LifecycleOwner, and its registry
 * is moved only to CREATED and DESTROYED.
 */
package com.cyvetec.library.webview.controller

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.webview.WebViewWrapper
import com.cyvetec.library.webview.biz.controller.BusinessControllerFactory
import com.cyvetec.library.webview.biz.controller.HybridLifecycleDispatcher
import com.cyvetec.library.webview.biz.controller.IBusinessController
import com.cyvetec.library.webview.biz.controller.IHybridService
import com.cyvetec.library.webview.biz.controller.PageLifeCycleEventType
import com.cyvetec.library.webview.biz.processor.ParamPreProcessor
import com.cyvetec.library.webview.biz.protocol.HybridEventProcessorWrapper
import com.cyvetec.library.webview.manager.WebViewWrapperManager
import com.cyvetec.library.webview.manager.setting.KKWebViewComponentClient
import com.cyvetec.library.webview.manager.setting.WebBrowserHelper
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.library.webview.tracker.HybridLoadTracker
import com.cyvetec.library.webview.tracker.HybridTrackerManager
import com.library.hybrid.sdk.IHybridPresenter
import com.library.hybrid.sdk.webview.KKWebViewClient

/**
 * 新版WebView控制类
 */
@Suppress("MemberVisibilityCanBePrivate")
class WebViewController : LifecycleObserver, LifecycleOwner {

    companion object {
        /**
         * Accepts every param; checkValidParam falls back to this when the config gives no
         * interceptor.
         */
        private val defaultCheckValidParser: (HybridParam) -> Boolean = { _ ->
            true
        }
    }

    private val tag = "WebViewController"

    /**
     * 事件处理
     */
    private val mHybridEventProcessorNew by lazy {
        // Created on first use; setupComponents hands this same instance to the component client
        // and the presenter, and every lifecycle callback forwards to it.
        HybridEventProcessorWrapper()
    }

    /**
     * 生命周期管理者，用于监听lifecycle相关的事件
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    /**
     * 获取生命周期管理者
     */
    override fun getLifecycle(): Lifecycle {
        // Observers of this owner only ever see CREATED and DESTROYED, because onCreate and
        // onDestroy are the only places that set a state.
        return lifecycleRegistry
    }

    /**
     * 是否已经初始化的标记，主要用于保证初始化的逻辑只执行1次
     */
    private var initialized: Boolean = false

    /**
     * 配置信息
     */
    private lateinit var mConfig: HybridConfig

    /**
     * 服务注册中心
     */
    private var hybridService: IHybridService? = null

    /**
     * WebView的帮助类
     */
    private var browserHelper: WebBrowserHelper? = null

    /**
     * WebView的包装类
     */
    private var webViewWrapper: WebViewWrapper? = null

    /**
     * 参数信息
     */
    private var hybridParam: HybridParam? = null

    /**
     * 上下文信息
     */
    private var context: Context? = null

    /**
     * 校验参数是否合法
     */
    private var checkValidParser: ((HybridParam) -> Boolean)? = null

    /**
     * 初始化当前的WebViewController
     */
    fun init(config: HybridConfig) {
        this.mConfig = config

        // A createTime of 0 is treated as missing, and trackLoadStart replaces it with the current
        // time.
        this.loadStartTime = config.createTime
        this.hybridParam = config.param
        this.context = config.context

        // A null interceptor makes checkValidParam use defaultCheckValidParser, so every param
        // passes.
        this.checkValidParser = config.interceptor

        // On a second init the fields are overwritten, but ensureInitialized returns early, so the
        // wrapper and components keep what the first call built.
        ensureInitialized()
    }

    private fun ensureInitialized() {
        if (initialized) {
            return
        }

        // The order matters: the tracking scene is created first, and pre-processing runs before
        // the wrapper and components read hybridParam.
        trackLoadStart()
        preProcessParams(hybridParam)
        createWebViewWrapper()
        // mConfig is lateinit, so reading it unchecked would throw when getWebViewWrapper triggers
        // setup before init.
        val config = if (::mConfig.isInitialized) mConfig else null
        setupComponents(config?.componentClient, config?.presenter)

        // The flag is set only after every step returns, so if a step throws, the next call runs
        // the whole setup again.
        initialized = true
    }

    private val mWebViewWrapperManager by lazy {
        WebViewWrapperManager()
    }

    /**
     * 创建WebViewWrapper的方法
     */
    private fun createWebViewWrapper() {
        // Context and param are still null here when setup was triggered without init.
        webViewWrapper = mWebViewWrapperManager.createWebView(context, hybridParam)
    }

    /**
     * 获取WebViewWrapper
     */
    fun getWebViewWrapper(): WebViewWrapper? {
        // Calling this before init still builds everything and reports the misuse instead of
        // throwing. Without init, mConfig is never assigned, so components are set up without a
        // component client or presenter.
        if (!initialized) {
            ensureInitialized()
            // The misuse is reported after setup, so the caller still gets a wrapper back.
            ErrorReporter.getInstance()
                .handle(IllegalArgumentException("请确保先调用init进行初始化"))
        }
        return webViewWrapper
    }

    /**
     * 依赖组件的初始化
     */
    private fun setupComponents(componentClient: KKWebViewComponentClient?, presenter: IHybridPresenter?) {
        // When the param check fails, the client, service and business controller are all left
        // unset; only the browser helper is created. loadUrl runs the same check again and then
        // shows the error page.
        if (!checkValidParam()) {
            browserHelper = webViewWrapper?.let { WebBrowserHelper(context, it) }
            return
        }

        // A call off the main thread is only reported; setup carries on regardless.
        checkMainThread()

        // A local copy lets the nullable var be smart-cast in the checks below.
        val hybridParam = hybridParam

        // 根据presenter创建业务控制器
        if (presenter != null && hybridParam != null) {
            // A controller exists only when both presenter and param are present; otherwise it
            // stays null and isBusinessReady returns false.
            businessController = BusinessControllerFactory().apply {
                setPresenter(presenter)
            }.getController(hybridParam)
        }

        // 初始化WebView
        webViewWrapper?.let {
            // 设置WebViewClient
            componentClient?.let { client -> it.setWebViewClient(client) }
            hybridParam?.let { param -> it.setSkipAppStoreCheck(param.isVerifiedDownload()) }
            browserHelper = WebBrowserHelper(context, it)
            browserHelper?.initSettings()
            // Comparing with false means a null param leaves the cache setting as initSettings
            // left it.
            if (hybridParam?.isUseCache() == false) {
                it.settings.setCacheEnabled(false)
            }
        }

        // 获取服务实例
        hybridService = KKServiceLoader.getServiceByClass(IHybridService::class.java, "ihybrid_name_service")

        // 分发数据到componentClient，处理component初始化操作
        componentClient?.let { client ->
            client.setParams(hybridParam, context)
            // The client receives businessController even when it is null, because no presenter
            // was given.
            client.setEventProcessor(mHybridEventProcessorNew)
            client.setWebViewAndService(webViewWrapper, hybridService)
            client.setBrowserHelper(browserHelper)
            client.setBusinessController(businessController)
        }

        // 分发presenter到依赖组件
        if (presenter != null) {
            // Without a presenter the service is loaded but its init is never called.
            hybridService?.init(context, webViewWrapper, presenter)
            mHybridEventProcessorNew.setPresenter(presenter)
        }
    }

    private fun checkMainThread() {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            ErrorReporter.getInstance().handle(RuntimeException("应该在主线程调用"))
        }
    }

    /**
     * 加载开始时间
     */
    private var loadStartTime: Long = 0L

    /**
     * 记录加载开始时间
     */
    private fun trackLoadStart() {
        // Example: createTime 0 makes this the current time, while createTime 1000 is kept and
        // passed to the tracker.
        if (loadStartTime == 0L) {
            loadStartTime = System.currentTimeMillis()
        }
        context?.let {
            val activity = ActivityUtils.getActivity(it)
            // With no resolvable activity, an empty class name is passed to the tracker.
            val localClassName = activity?.localClassName ?: ""
            val trackingScene = HybridLoadTracker.startTrackWithLaunchTime(localClassName, loadStartTime)
            HybridLoadTracker.markPageInitStart(trackingScene)
            // The scene is stored in HybridTrackerManager, where loadUrl,
            // dispatchPageLifeCycleEvent, onCreate and onDestroy read it back.
            HybridTrackerManager.setTrackingScene(trackingScene)
        }
    }

    /**
     * 处理业务侧参数预处理
     */
    private fun preProcessParams(hybridParam: HybridParam?) {
        val qualifiedName = ParamPreProcessor::class.qualifiedName ?: return
        // The pre-processor class name is the key for looking up every registered implementation.
        val map = KKServiceLoader.getBizClassMap(qualifiedName)
        for ((key, _) in map) {
            // Every processor gets the same HybridParam object, so changes made by one are visible
            // to the next.
            val processor = KKServiceLoader.getService(qualifiedName, key) as ParamPreProcessor?
            if (hybridParam != null && processor != null) {
                processor.preProcess(hybridParam)
            }
        }
    }

    /**
     * 校验HybridParam的参数是否合法
     *
     * @return 当前参数是否合法
     */
    private fun checkValidParam(): Boolean {
        // A null param counts as valid, and otherwise the interceptor's answer decides. Example:
        // an interceptor returning false makes setupComponents stop early and loadUrl show the
        // error page.
        return hybridParam?.let { param ->
            checkValidParser?.invoke(param) ?: defaultCheckValidParser(param)
        } ?: true
    }

    /**
     * 加载URL
     */
    fun loadUrl(url: String?): Boolean {
        // Before init nothing is loaded; the call is reported and returns false.
        if (!initialized) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("应该先去调用init进行初始化"))
            return false
        }

        // 校验是否合法
        if (!checkValidParam()) {
            browserHelper?.showDefaultErrorPage()
            return false
        }

        // 定义加载开始
        browserHelper?.loadUrl(url)

        url?.let {
            HybridLoadTracker.markLoadStart(HybridTrackerManager.getTrackingScene(), url)
        }

        // Tracking is switched off after the first load starts; later calls still load but are not
        // marked.
        HybridTrackerManager.setEnabled(false)
        return true
    }

    private var businessController: IBusinessController? = null

    fun isBusinessReady(): Boolean {
        return businessController?.isActive() ?: false
    }

    /**
     * 分发页面的生命周期事件
     */
    fun dispatchPageLifeCycleEvent(pageLifeCycleEvent: PageLifeCycleEventType) {
        // Only PAGE_LIFE_LOAD marks the page visible, using the event's own timestamp; every event
        // still goes to the controller.
        if (pageLifeCycleEvent == PageLifeCycleEventType.PAGE_LIFE_LOAD) {
            HybridLoadTracker.markPageVisible(HybridTrackerManager.getTrackingScene(), pageLifeCycleEvent.timestamp)
        }
        businessController?.onLifeCycleEvent(pageLifeCycleEvent)
    }

    /**
     * 支持Activity/Fragment的onActivityResult回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // The result is dropped when the service was never loaded, such as after a failed param
        // check.
        hybridService?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 返回当前Hybrid模块是否是激活状态
     */
    fun isServiceReady(): Boolean {
        return hybridService?.isActive() ?: false
    }

    /**
     * 监听ON_CREATE事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The registry reaches CREATED before the components are notified.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        hybridService?.onCreate()
        businessController?.onCreate()
        mHybridEventProcessorNew.onCreate()
        // 分发生命周期给业务层hybrid
        HybridLifecycleDispatcher.dispatchStart(context, hybridParam)
        // Page init counts as finished at ON_CREATE, after the components and business hybrids
        // have been told.
        HybridLoadTracker.markPageInitFinished(HybridTrackerManager.getTrackingScene())
    }

    /**
     * 监听ON_START事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (LogUtils.isLogEnabled) {
            LogUtils.trackFlow(tag,"onStart")
        }
        // ON_START is delivered to the service and the controller as onShow.
        hybridService?.onShow()
        businessController?.onShow()
        mHybridEventProcessorNew.onStart()
    }

    /**
     * 监听ON_RESUME事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (LogUtils.isLogEnabled) {
            LogUtils.trackFlow(tag,"onResume")
        }
        // The WebView resumes before the service and the controller.
        webViewWrapper?.onResume()
        hybridService?.onResume()
        businessController?.onResume()
        mHybridEventProcessorNew.onResume()
    }

    /**
     * 监听ON_PAUSE事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (LogUtils.isLogEnabled) {
            LogUtils.trackFlow(tag,"onPause")
        }
        webViewWrapper?.onPause()
        hybridService?.onPause()
        businessController?.onPause()
        mHybridEventProcessorNew.onPause()
    }

    /**
     * 监听ON_STOP事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (LogUtils.isLogEnabled) {
            LogUtils.trackFlow(tag,"onStop")
        }
        // ON_STOP is delivered to the service and the controller as onHide.
        hybridService?.onHide()
        businessController?.onHide()
        mHybridEventProcessorNew.onStop()
    }

    /**
     * 监听ON_DESTROY事件
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (LogUtils.isLogEnabled) {
            LogUtils.trackFlow(tag,"onDestroy")
        }
        // The page close is recorded while the tracking scene still exists, before any teardown.
        HybridLoadTracker.onPageClose(HybridTrackerManager.getTrackingScene())
        // A blank page is loaded, then the wrapper is destroyed, then stopLoading is called on it.
        webViewWrapper?.loadUrl("about:blank")
        webViewWrapper?.destroy()
        webViewWrapper?.stopLoading()
        hybridService?.onDestroy()
        // 分发生命周期给业务层hybrid
        HybridLifecycleDispatcher.dispatchStop(context, hybridParam)
        // The business controller is destroyed after the service and after the business hybrids
        // get dispatchStop.
        businessController?.onDestroy()
        mHybridEventProcessorNew.onDestroy()
        // DESTROYED is set last, after every component has been notified.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
