/*
 * Renders an ad's call-to-action button and, for install-reward ads, drives the download, install,
 * open and reward-claim flow from a single click handler. bindModel stores the AdModel and picks a
 * mode: for reward ads it registers this view for download status updates and takes its text from
 * AdDownloadHelper, otherwise it shows the model's buttonText and forwards clicks to the caller's
 * lambda. Clicks in reward mode go to handleDownloadStatus, which chooses the downloader operation
 * from the current button text, while onDownloadStatus rewrites that text as the status changes.
 * EventBus subscriptions are registered lazily by bindModel or setRewardPromptView and released
 * when the host activity is destroyed or a reward is granted.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.ad.download.AdDownloadHelper
import com.cyvetec.ad.download.DownloadStatusCallback
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.community.eventbus.AdExposedEvent
import com.cyvetec.community.eventbus.AdOpenApkEvent
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.nativ.IClickUrlCallback
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.client.pay.api.provider.external.PayKKBApi
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonColorProfile
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonSizeOption
import com.cyvetec.library.ui.view.standardizedbutton.KKProgressButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class AdFeedTemplateBtn @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KKProgressButton(context, attrs, defStyleAttr), LifecycleObserver, DownloadStatusCallback {

    /**
     * Set only by bindModel; every status, event and reward path reads this field, so rebinding
     * retargets all of them.
     */
    private var adModel: AdModel? = null
    private var sourcePage: String? = null
    var triggerPage: String? = null
    private var clickListener: IAdFeedTemplateBtn? = null
    private var rewardPromptView: View? = null
    /**
     * Guard against overlapping reward requests; set before the pay call and cleared in its
     * callback whatever the outcome.
     */
    private var rewardRequesting: Boolean = false
    // 点击上报使用的固定触点坐标
    private val touchPoint = TouchEventPoint(11, 20, 12, 19)

    /**
     * The lifecycle observer is added only when the context is a BaseActivity; with any other
     * context onDestroy is never called and the EventBus unregister depends on a successful
     * reward.
     */
    init {
        setSizeOption(KKButtonSizeOption.SMALL)
        colorProfile = KKButtonColorProfile(
            Color.parseColor("#FFF3DA"), false,
            Color.parseColor("#FFF3DA"), Color.parseColor("#F5A623")
        )
        (context as? BaseActivity)?.lifecycle?.addObserver(this)
    }

    /**
     * Reads and writes the same field as setRewardPromptView but, unlike that method, never
     * registers with EventBus.
     */
    var rewardPromptV: View?
        get() = rewardPromptView
        set(value) {
            rewardPromptView = value
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        AdLogger.debug("installReward", "onDestroy:unregister")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reward mode means an action type of exactly 75; the EventBus registration in bindModel
     * checks isInstallRewardKKB instead.
     */
    private fun isInstallReward(): Boolean {
        return adModel != null && adModel?.getActionType() == 75
    }

    private fun getAdModel(): AdModel? {
        return adModel
    }

    /**
     * Re-runs the click action only when the text is download now, install or open; the paused,
     * downloading and claim states are left alone.
     */
    fun updateActionState() {
        val downloadButtonText =
            AdDownloadHelper.INSTANCE.getDownloadButtonText(getAdModel())
        when (downloadButtonText) {
            "立即下载", "安装", "打开" -> handleDownloadStatus(getAdModel())
        }
    }

    /** 处理不同的点击事件，立即下载，暂停，领取奖励等 */
    private fun handleDownloadStatus(mAdModel: AdModel?) {
        if (mAdModel != null) {
            AdDownloadHelper.INSTANCE
                .bindAdModel(mAdModel, triggerPage, sourcePage)
            val request = mAdModel.getDownloadRequest()
            val operation = request?.let { KKDownloaderFacade.create(it) }
            // The current label picks the action, so a click toggles the download state: "暂停"
            // (paused) resumes and "下载中" (downloading) pauses. A null download request makes every
            // operation a no-op.
            when (AdDownloadHelper.INSTANCE.getDownloadButtonText(mAdModel)) {
                "打开" -> operation?.openApk()
                "安装" -> operation?.install()
                "暂停" -> operation?.resume()
                "下载中" -> operation?.pause()
                "立即下载" -> {
                    val context = getContext()
                    KKDownLoadDialogHelper.startDownLoad(context, mAdModel) {
                        // In auto-download mode the download starts only when the registered
                        // click-url callback reports success; on failure nothing is started.
                        if (mAdModel.needAutoDownLoad()) {
                            AdDownloadHelper.INSTANCE.registerClickCallback(
                                mAdModel,
                                object : IClickUrlCallback {
                                    override fun onSuccess() {
                                        startDownload(mAdModel)
                                    }

                                    override fun onFailure() {}
                                }
                            )
                        } else {
                            startDownload(mAdModel)
                        }
                    }
                }
                "领取" -> ensureLoginThenGrant(mAdModel)
            }
        }
    }
    
    @Subscribe
    fun handleAdOpenApkEvent(openApkEvent: AdOpenApkEvent?) {
        val appId = openApkEvent?.adModel?.appInfo?.appId
        val adModelAppId = adModel?.appInfo?.appId
        // A null appId never matches, so events from ads without app info are ignored.
        if (appId != null && appId == adModelAppId) {
            adModel?.isAdOpened = true
            // 延迟后若仍未领取，则切换为领取状态
            postDelayed(object : Runnable {
                override fun run() {
                    adModel?.takeIf {
                        it.isInstallRewardKKB() && !it.isAdRewarded && it.isAdOpened
                    }?.let {
                        onDownloadStatus("领取", 100f)
                    }
                }
            }, 1000)
        }
    }
    
    @Subscribe
    fun handleAdExposedEvent(adExposedEvent: AdExposedEvent?) {
        val requestId = adExposedEvent?.adModel?.getRequestId()
        // Both request ids are compared even when null, but a null adModel has no rewardPrompt, so
        // nothing is posted in that case.
        if (requestId == adModel?.getRequestId()) {
            adModel?.rewardPrompt?.let {
                postDelayed(object : Runnable {
                    override fun run() {
                        clickListener?.onRewardButtonClick()
                    }
                }, 3000)
            }
        }
    }
    
    private fun ensureLoginThenGrant(adModel: AdModel) {
        // 未登录需要登录
        val dataProvider =
            ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
        // A missing account provider is treated the same as being logged out.
        if (dataProvider == null || !dataProvider.isLoggedIn()) {
            // 登录成功后再领取
            val operation =
                ARouter.getInstance().navigation(IKKAccountOperation::class.java)
            // The listener grants only on an ADD action and removes itself only then, so other
            // account actions leave it registered.
            operation?.addAccountChangeListener(object : KKAccountChangeListener {
                override fun onChange(action: KKAccountAction) {
                    if (KKAccountAction.ADD == action) {
                        grantReward(adModel)
                        operation?.removeAccountChangeListener(this)
                    }
                }
            })
            operation?.openLogin(getContext())
            return
        }
        grantReward(adModel)
    }
    
    /** 领取奖励相关逻辑 */
    private fun grantReward(adModel: AdModel) {
        // 已经领取过了不能重复领取
        if (adModel.isAdRewarded) {
            AdLogger.info("installReward", "已经领取过了 return")
            return
        }
        // A second click while the pay request is pending returns here instead of firing a
        // duplicate request.
        if (rewardRequesting) {
            AdLogger.info("installReward", "正在请求中 return")
            return
        }
        rewardRequesting = true
        AdReportEvent("GET_REWARD").fillFromUnitModel(adModel).upload()
        val parsedMap = parseTransparentInfo(adModel)
        // GET_REWARD is reported before the request; parameters come from the transparent info,
        // with an empty map when none can be parsed.
        ARouter.getInstance()
            .navigation(PayKKBApi::class.java)
            .requestKKBPay(parsedMap ?: emptyMap()) { rewarded ->
                rewardRequesting = false
                // A null result counts as failure, just like false.
                if (rewarded == true) {
                    AdLogger.debug("installReward", "rewarded:unregister")
                    // Unregisters after success so later open-app events no longer flip the button
                    // back to the claim state.
                    EventBus.getDefault().unregister(this@AdFeedTemplateBtn)
                    AdReportEvent("GET_REWARD_SUCCESS").fillFromUnitModel(adModel).upload()
                    ToastManager.show("领取成功，10KK币将在10分钟内下发")
                    adModel.isAdRewarded = true
                    // The text is refreshed from the helper for the currently bound model, which
                    // may not be the one just rewarded if the button was rebound.
                    ThreadPoolUtils.runOnMainThread(object : Runnable {
                        override fun run() {
                            text = (
                                AdDownloadHelper.INSTANCE
                                    .getDownloadButtonText(this@AdFeedTemplateBtn.adModel)
                            )
                            clickListener?.onButtonClick()
                        }
                    })
                } else {
                    AdReportEvent("GET_REWARD_FAIL").fillFromUnitModel(adModel).upload()
                    ToastManager.show("领取失败")
                }
            }
    }

    /**
     * Returns null when there is no transparent info, no reward key, or invalid JSON. Values are
     * coerced with optString, so {"a":1} becomes a -> "1".
     */
    private fun parseTransparentInfo(adModel: AdModel): Map<String, String>? {
        var parsedMap: MutableMap<String, String>? = null
        val transparentInfo = adModel.transparentInfo
        transparentInfo?.let {
            val valueJsonStr = it["kyle_retargeting_open_reward"]
            if (valueJsonStr != null) {
                try {
                    val jsonObject = JSONObject(valueJsonStr)
                    val map = mutableMapOf<String, String>()
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = jsonObject.optString(key)
                        map.put(key, value)
                    }
                    parsedMap = map
                } catch (e: Exception) {
                    LogUtils.error(
                        "installReward", e,
                        "kyle_retargeting_open_reward=$valueJsonStr"
                    )
                }
            }
        }
        return parsedMap
    }

    private fun startDownload(adModel: AdModel) {
        val request = adModel.getDownloadRequest()
        // The model is bound to the helper even when there is no download request and nothing
        // starts.
        AdDownloadHelper.INSTANCE.bindDownloadAdModel(adModel)
        request?.let { KKDownloaderFacade.create(it).startDownload() }
    }

    fun showText(showText: String) {
        text = showText
        visibility = View.VISIBLE
    }

    /**
     * Registers only for a non-null view and only if not already registered, since EventBus
     * rejects a second register for the same subscriber.
     */
    fun setRewardPromptView(rewardPromptView: View?) {
        this.rewardPromptView = rewardPromptView
        if (rewardPromptView != null && !EventBus.getDefault().isRegistered(this)) {
            // 注册的时候根据条件保证不重复
            AdLogger.debug("installReward", "register")
            EventBus.getDefault().register(this)
        }
    }

    fun bindModel(adModel: AdModel?, listener: (() -> Unit)?) {
        if (adModel != null && adModel.isInstallRewardKKB()) {
            // 注册的时候根据条件保证不重复
            if (!EventBus.getDefault().isRegistered(this)) {
                AdLogger.debug("installReward", "register")
                EventBus.getDefault().register(this)
            }
        }
        this.adModel = adModel
        val isInstallReward = isInstallReward()
        if (isInstallReward) {
            visibility = View.VISIBLE
            // The status callback is registered through CallbackUtil.weakProxy and not as this
            // view itself, then the initial label is read from the helper.
            AdDownloadHelper.INSTANCE.registerStatusCallback(adModel, CallbackUtil.weakProxy(this))
            text = AdDownloadHelper.INSTANCE.getDownloadButtonText(adModel)
            setOnClickListener {
                adModel?.let { KdViewTrackPresent.uploadAdClick(touchPoint, it) }
                handleDownloadStatus(adModel)
            }
        }
        // Non-reward mode still reports the click at the fixed touch point, then defers to the
        // caller's lambda. A missing buttonText hides the button.
        if (!isInstallReward) {
            setOnClickListener {
                adModel?.let { KdViewTrackPresent.uploadAdClick(touchPoint, it) }
                listener?.invoke()
            }
            if (!TextUtils.isEmpty(adModel?.buttonText)) {
                text = adModel?.buttonText
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    fun setClickLisenter(listener: IAdFeedTemplateBtn) {
        this.clickListener = listener
    }

    /**
     * The status strings are the same labels handleDownloadStatus matches on, so the text set here
     * decides what the next click does.
     */
    override fun onDownloadStatus(status: String, progress: Float) {
        when (status) {
            "下载中" -> {
                // do nothing
            }
            "暂停" -> {
                // A paused status shows the saved progress, posted to the view's message queue.
                LogUtils.trace("AdFeedTemplateBtn", "show back progress view, progress: $progress")
                post(object : Runnable {
                    override fun run() {
                        showBackProgressView(progress)
                    }
                })
            }
            "安装", "立即下载", "打开", "领取" -> noProgress()
            else -> {
                // do nothing
            }
        }
        // During "下载中" (downloading) the text is left unchanged; every other status, including
        // unknown ones, becomes the label.
        if (status != "下载中") {
            ThreadPoolUtils.runOnMainThread(object : Runnable {
                override fun run() {
                    text = status
                }
            })
        }
        // Reaching the claim state also notifies the listener's onCloseClick.
        if (status == "领取") {
            clickListener?.onCloseClick()
        }
    }

    /**
     * Requires layoutParams to be set already, which usually means the view has been added to a
     * parent.
     */
    fun setWidth(width: Int) {
        layoutParams.width = width
        requestLayout()
    }
}
