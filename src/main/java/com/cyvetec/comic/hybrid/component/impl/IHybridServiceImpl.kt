/*
 * Bridges a hybrid web page to native events across its lifecycle. init builds a WebEvent, exposed
 * to page script as "kkmh", and a HybridEventProcessor; the lifecycle, URL and activity-result
 * calls are then forwarded to these two. Between onCreate and onDestroy the instance listens on
 * EventBus and to account changes. A finished account action posts HybridLoginStausEvent, which
 * comes back through the bus to notify the page. init must run with a non-null wrapper before any
 * other method, because the lateinit fields are assigned only there.
 */
package com.cyvetec.comic.hybrid.component.impl

import android.content.Context
import android.content.Intent

import com.cyvetec.app.WebCookieManager
import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter
import com.cyvetec.comic.event.FreeFlowStatusChangeEvent
import com.cyvetec.comic.event.NativeReloadEvent
import com.cyvetec.comic.hybrid.model.eventbus.HybridLoginStausEvent
import com.cyvetec.comic.hybrid.protocol.kkaction.WebEvent
import com.cyvetec.comic.hybrid.protocol.kkhybrid.HybridEventProcessor
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.freeflow.FreeFlowManager
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.webview.WebViewWrapper
import com.cyvetec.library.webview.biz.controller.IHybridService
import com.cyvetec.library.webview.biz.controller.PageLifeCycleEventType
import com.cyvetec.library.webview.tracker.HybridCallerReporter
import com.cyvetec.pay.comic.event.UserVipSyncEvent
import com.library.hybrid.sdk.IHybridPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class IHybridServiceImpl constructor() : KKAccountChangeListener, IHybridService {
    /**
     * Set by NativeReloadEvent and read when a VIP sync event arrives; starts as false.
     */
    private var needsReload: Boolean = false
    private lateinit var mPresenter: IHybridPresenter
    private var webViewWrapper: WebViewWrapper? = null
    private var context: Context? = null
    /**
     * Each callback name is used both for the caller report and as the name of the JS callback.
     */
    private val freeCardInfoCallbackName = "recivefreecardinfo"
    private val viewBackCallbackName = "subscribeListenerOnViewBack"
    private lateinit var mWebEvent: WebEvent
    private lateinit var mHybridEventProcessor: HybridEventProcessor

    override fun init(context: Context?, webViewWrapper: WebViewWrapper?, iHybridPresenter: IHybridPresenter) {
        mPresenter = iHybridPresenter
        this.webViewWrapper = webViewWrapper
        this.context = context
        val presenter = iHybridPresenter as HybridPagePresenter
        webViewWrapper?.let {
            mWebEvent = WebEvent(context, webViewWrapper, iHybridPresenter)
            // Registers the WebEvent object under "kkmh" so script on the page can call into it.
            webViewWrapper.addJavaScriptInterface(mWebEvent, "kkmh")
            mHybridEventProcessor = HybridEventProcessor(context, webViewWrapper, presenter)
            mHybridEventProcessor.setHybridParam(presenter.getHybridParam())
            mHybridEventProcessor.setActionBar(presenter.getActionBar())
        }
    }

    override fun handleUrl(url: String): Boolean {
        // The event processor gets the URL first; true means it consumed the URL and the WebView
        // should not load it.
        if (mHybridEventProcessor.handleHybridEvent(url)) {
            return true
        }
        if ((mPresenter as HybridPagePresenter).getHybridParam() !is LaunchHybrid) {

        }
        return false
    }

    override fun isActive(): Boolean {
        // The service counts as active only while the processor is handling an event.
        return mHybridEventProcessor.isEventProcessing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mHybridEventProcessor.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe
    fun handlerHybridLoginStaus(loginStausEvent: HybridLoginStausEvent) {
        // The page's login callback is sent first, then the processor is told the account changed.
        mWebEvent.sendLoginResultCallBack()
        mHybridEventProcessor.notifyAccountChanged()
    }

    /**
     * 处理免流相关通知
     */
    @Subscribe
    fun handleFreeFlowInfoChangeEvent(freeFlowStatusChangeEvent: FreeFlowStatusChangeEvent?) {
        sendFreeCardInfo()
    }

    /**
     * 是否需要刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleReloadEvent(reloadEvent: NativeReloadEvent?) {
       // A null event, or one without the flag, clears any earlier reload request.
       needsReload = reloadEvent?.needReload ?: false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUserVipInfoReload(userVipSyncEvent: UserVipSyncEvent?) {
        //用户状态改变时刷新页面
        if (needsReload) {
            // The page reloads only if a NativeReloadEvent has asked for it earlier; otherwise VIP
            // sync events are ignored.
            webViewWrapper?.reload()
        }
    }

    private fun sendFreeCardInfo() {
        val presenter = mPresenter as HybridPagePresenter
        // The call is reported with the current page URL before the callback itself is sent.
        HybridCallerReporter.reportJsfun(
            freeCardInfoCallbackName,
            presenter.getWebView().url
        )
        LogUtil.logTagged("sendFreeCardInfoToCallback", "sendFreeCardInfoToCallback-->")
        val jsonObject = JSONObject()
        try {
            // The payload is {"kkflowtype": <flow type>}; an exception from building it or sending
            // it is caught and printed, so it does not propagate to the bus delivery.
            jsonObject.put("kkflowtype", FreeFlowManager.getFlowType())
            mHybridEventProcessor.sendCallback(freeCardInfoCallbackName, jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendViewBackInfo() {
        val presenter = mPresenter as HybridPagePresenter
        val pageInfo = presenter.getPageInfo()
        // Nothing is sent when the page has no page info; otherwise the page gets its info back
        // and then the free-card info, so every resume with page info delivers both callbacks.
        if (null != pageInfo) {
            HybridCallerReporter.reportJsfun(viewBackCallbackName, presenter.getWebView().url)
            mHybridEventProcessor.sendCallback(viewBackCallbackName, pageInfo.toString())
            sendFreeCardInfo()
        }
    }

    override fun onCreate() {
        // The registration is guarded by a check first, so a repeated onCreate does not subscribe
        // twice. It pairs with the guarded removal in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mHybridEventProcessor.onCreate()
        // Account changes reach onChange only from this point until onDestroy removes the
        // listener.
        AccountManager.addAccountListener(this)
    }

    override fun onChange(action: KKAccountAction) {
        // Changes that arrive after the page's context has become invalid are dropped.
        if (ActivityUtils.isInvalid(context)) return
        val presenter = mPresenter as HybridPagePresenter
        // Only the FINISH action is handled; all other account actions are ignored.
        if (KKAccountAction.FINISH == action) {
            //满足条件时清除webView的cookie
            val param = presenter.getHybridParam()
            // Cookies are reset only for launch-hybrid pages that asked for cookies to refresh
            // automatically.
            if (param is LaunchHybrid && param.isAutoRefreshCookie()) {
                WebCookieManager.getInstance().resetCookies(context)
            }
            // This event is delivered to handlerHybridLoginStaus of every registered instance,
            // this one included.
            HybridLoginStausEvent().post()
        }
    }

    override fun onPause() {
        mHybridEventProcessor.onPause()
    }

    override fun onResume() {
        // WebEvent resumes before the processor; the view-back info is sent last, once both are
        // running again.
        mWebEvent.onResume()
        mHybridEventProcessor.onResume()
        sendViewBackInfo()
    }

    override fun onDestroy() {
        // Shuts down the helpers first, then detaches from the bus and from the account listener,
        // mirroring onCreate.
        mWebEvent.onDestroy()
        mHybridEventProcessor.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        AccountManager.removeAccountListener(this)
    }

    override fun onShow() {
        // Showing the page maps to the processor's onStart; onHide maps to its onStop.
        mHybridEventProcessor.onStart()
    }

    override fun onHide() {
        // The bus and account listeners stay while the page is hidden (a login screen on top of
        // it still reaches it); onDestroy releases them.
        mWebEvent.onPause()
        mHybridEventProcessor.onStop()
    }

    /**
     * Closing the page is not held back here.
     */
    override fun onBrowserClose(): Boolean = false

    override fun onLifeCycleEvent(type: PageLifeCycleEventType) {
    }

    override fun onUrlLoading(url: String) {
    }

    override fun onUrlLoaded(url: String) {
    }
}
