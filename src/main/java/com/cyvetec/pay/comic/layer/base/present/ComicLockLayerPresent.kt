/*
 * Decides how a locked comic chapter is handled and runs a VIP-entrance toast through a
 * float-window queue. When the lock data allows an ad unlock, showLayer asks the server to
 * authorize the unlock. On success it marks the chapter paid, broadcasts a pay-succeeded event and
 * shows a one-time ad-free dialog or, on later unlocks, a toast. On network failure, or when no ad
 * unlock applies, the data goes to dispatchLayer instead. The VIP toast is created only when the
 * float-window request reports it is shown, and it is cleared when the request is dismissed.
 */
package com.cyvetec.pay.comic.layer.base.present

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.annotation.ad.FloatWindowGroup
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.library.util.DateUtil
import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.comic.layer.ad.model.UnLockComicsAdResponse
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.exclusive.ahead.present.ComicPayHandleUpManager
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.model.AfterPopupsInfo
import com.cyvetec.pay.comic.model.InnerAdvInfo
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tracker.ComicPayTracker
import com.cyvetec.track.entity.ReadComicModel

/**
 * The group name and tag here match the distinct id and tag given to floatWindowRequest below.
 */
@FloatWindowGroup(
        groupName = "vipEntranceToast",
        groupTag = "infiniteActivity",
        pageName = "bottom")
class ComicLockLayerPresent {

    /**
     * Priority 500 ranks this toast against other requests in the same float-window tag; onShown
     * builds the toast and onDismissed tears it down.
     */
    private val floatWindowRequest = FloatWindowRequest.newRequest("infiniteActivity")
            .setDistinctId("vipEntranceToast")
            .setPriority(500)
            .setCallback(object : FloatWindowCallbackAdapter() {
                override fun onShown() {
                    showVipEntrance()
                }

                override fun onDismissed(reason: FloatWindowReason) {
                    dismissToast()
                }
            })
    /**
     * Keyed by comic id; an entry is added only after the server confirms an ad unlock for that
     * comic.
     */
    private val innerAdvInfoMap = mutableMapOf<Long, InnerAdvInfo>()
    private var activity: Activity? = null
    private var popupsInfo: AfterPopupsInfo? = null
    private var toast: KKToast? = null
    private var dialog: KKDialog? = null

    private fun showVipEntrance() {
        if (ActivityUtils.isFinishing(activity)) return
        // Guards against building a second toast while one is still held, since onShown may fire
        // again before dismissal.
        if (toast != null) return
        // Int.MAX_VALUE keeps the toast up until the close button, the action or dismissToast
        // cancels it.
        toast = KKToast.makeActivityText(activity!!, popupsInfo?.toastText, Int.MAX_VALUE)
                .setShowCloseButton(true)
                .setLayoutStyle(1)
                .setActionListener("去开通") {
                    NavActionHandler
                            .Builder(activity, popupsInfo?.actionTarget)
                            .execute()
                    toast?.cancel()
                    toast = null
                }
        // The toast is shown 2000 ms later, so the activity is checked again inside the runnable
        // in case it started finishing during the delay.
        ThreadPoolUtils.postDelayed(Runnable {
            if (ActivityUtils.isFinishing(activity)) {
                return@Runnable
            }
            toast?.show()
            // count today's shows and reset the gap counter
            val limit = KvManager.getDefaultOperation().getInt(buildDayLimitKey(), 0)
            KvManager.getDefaultOperation().putInt(buildGapLimitKey(), 0)
            KvManager.getDefaultOperation().putInt(buildDayLimitKey(), limit + 1)
        }, 2000)
    }

    /**
     * Nulling the field lets the showVipEntrance guard build a fresh toast on the next onShown.
     */
    private fun dismissToast() {
        toast?.cancel()
        toast = null
    }

    private fun buildDayLimitKey(): String {
        return "vip_entrance_limit_day_${KKPayManager.getUserId()}_${DateUtil.getFormatDate(System.currentTimeMillis())}"
    }

    private fun buildGapLimitKey(): String {
        return "vip_entrance_limit_gap_${KKPayManager.getUserId()}_${DateUtil.getFormatDate(System.currentTimeMillis())}"
    }

    /**
     * An ad unlock is tried only when innerAdvInfo exists and canAdv is true; every other case
     * goes straight to dispatchLayer.
     */
    fun showLayer(layerData: LayerData) {
        val info = layerData.vipExclusiveResponse?.innerAdvInfo
        if (info != null && info.canAdv) {
            requestAdUnlock(layerData)
            return
        }
        dispatchLayer(layerData)
    }

    private fun requestAdUnlock(layerData: LayerData) {
        val info = layerData.vipExclusiveResponse?.innerAdvInfo ?: return
        val comicId = layerData.comicId
        // setCancelOnDestroy together with the BaseActivity argument binds the request to that
        // activity. The cast yields null for any other activity type.
        PayInterface.inst
                .comicAuthBuy(info.encryptStr, comicId)
                .setCancelOnDestroy(true)
                .enqueueWith(object : UiCallBack<UnLockComicsAdResponse> {
                    override fun onSuccessful(response: UnLockComicsAdResponse) {
                        onUnlockResponse(response)
                    }

                    override fun onFailure(e: NetException) {
                        // A failed unlock request falls back to the normal lock-layer path, so the
                        // reader still gets a way to pay.
                        dispatchLayer(layerData)
                    }

                    private fun onUnlockResponse(response: UnLockComicsAdResponse) {
                        // The map entry, paid flag, pay event and popup happen only when the
                        // response reports success. Any other response ends here with no further
                        // action.
                        if (response.isUnLockSuccess()) {
                            innerAdvInfoMap[comicId] = info
                            markAdPaid(layerData)
                            val paySucceedEvent = ComicPaySucceedEvent(listOf(comicId))
                            // The event carries the single unlocked comic id, so listeners can
                            // refresh that chapter as paid.
                            ComicPayManager.postPaySucceedEvent(paySucceedEvent)
                            showBeforePopup(layerData)
                        }
                    }
                }, layerData.activity as? BaseActivity)
    }

    private fun markAdPaid(layerData: LayerData) {
        ReadComicModel.setsAdPaid(true)
        // Reports the unlock as a pay with a zero amount and a fixed ad-unlock label, using the
        // comic data from the layer.
        ComicPayTracker.trackComicPay(
                layerData.activity,
                layerData.comicDataForPay,
                null,
                null,
                0, false, true,
                "中插广告解锁")
    }

    private fun showBeforePopup(layerData: LayerData) {
        val beforePopups = layerData.vipExclusiveResponse?.innerAdvInfo?.beforePopups ?: return
        // An empty topic title selects the per-user dialog; a non-empty one selects the per-comic
        // dialog.
        if (beforePopups.popupsTopicTitle.isNullOrEmpty()) {
            showFirstAdFreeDialog(layerData)
        } else {
            showTopicAdFreeDialog(layerData)
        }
    }

    private fun showFirstAdFreeDialog(layerData: LayerData) {
        val activity = layerData.activity ?: return
        val popupsInfo = layerData.vipExclusiveResponse?.innerAdvInfo?.beforePopups
        // The flag is stored per user only, so the full dialog appears once across all comics and
        // later unlocks get the short toast.
        val key = "dialog_first_ad_free_read_${KKPayManager.getUserId()}"
        val whether = KvManager.getDefaultOperation().getBoolean(key, false)
        if (whether) {
            KKToast.makeActivityText(activity, popupsInfo?.toastText).show()
        } else {
            KvManager.getDefaultOperation().putBoolean(key, true)
            showAdFreeDialog(layerData, false)
        }
    }

    private fun showTopicAdFreeDialog(layerData: LayerData) {
        val activity = layerData.activity ?: return
        val popupsInfo = layerData.vipExclusiveResponse?.innerAdvInfo?.beforePopups
        // Adding the comic id scopes the flag to this comic, so each comic shows its topic dialog
        // once per user.
        val key = "dialog_topic_ad_free_read_${KKPayManager.getUserId()}_${layerData.comicId}"
        val whether = KvManager.getDefaultOperation().getBoolean(key, false)
        if (whether) {
            KKToast.makeActivityText(activity, popupsInfo?.toastText).show()
        } else {
            // The flag is written before the dialog is built, so it counts as shown even if
            // showAdFreeDialog returns early.
            KvManager.getDefaultOperation().putBoolean(key, true)
            showAdFreeDialog(layerData, true)
        }
    }

    private fun showAdFreeDialog(layerData: LayerData, showTopicTitle: Boolean) {
        val activity = layerData.activity ?: return
        val popupsInfo = layerData.vipExclusiveResponse?.innerAdvInfo?.beforePopups ?: return
        val view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_ad_unlock_comic, null)
        val title = view.findViewById<TextView>(R.id.title)
        title.text = popupsInfo.popupsTitle
        val topicTitle = view.findViewById<TextView>(R.id.topicTitle)
        topicTitle.text = popupsInfo.popupsTopicTitle
        topicTitle.visibility = if (showTopicTitle) View.VISIBLE else View.GONE
        val desc = view.findViewById<TextView>(R.id.desc)
        // popupsDesc is passed with '#' as the marker character and two colors: a grey for normal
        // text and an orange for marked segments.
        setHighlightText(desc, popupsInfo.popupsDesc, '#', R.color.dk_color_999999, R.color.color_ffff751a)
        val actionTitle = popupsInfo.actionTarget?.targetTitle
        val openVipLayout = view.findViewById<LinearLayout>(R.id.openVipLayout)
        // The open-VIP row is hidden when there is no target title; its click listener is still
        // attached below.
        if (actionTitle.isNullOrEmpty()) {
            openVipLayout.visibility = View.GONE
        } else {
            openVipLayout.visibility = View.VISIBLE
            val openVipText = view.findViewById<TextView>(R.id.openVipText)
            openVipText.text = actionTitle
        }
        openVipLayout.setOnClickListener {
            ComicActionHelper.launchNavAction(layerData, popupsInfo.actionTarget)
            // Dismisses through the dialog field, which is assigned once show2 returns.
            dialog?.dismiss()
        }
        val button = view.findViewById<TextView>(R.id.button)
        button.text = UIUtil.getStringById(R.string.i_got_it)
        button.setOnClickListener {
            dialog?.dismiss()
        }
        // Touch-outside and back cancelling are off, so the close button, the "got it" button or
        // the open-VIP row are the only ways out.
        dialog = KKDialog.Builder(activity)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setCustomView(view)
                .setCloseButton(true, object : KKDialog.OnClickListener {
                    override fun onClick(dialog: KKDialog, view: View) {
                        dialog.dismiss()
                    }
                })
                .show2()
    }

    private fun dispatchLayer(layerData: LayerData) {
        // Chapters with a coupon are queued in ComicPayHandleUpManager. All others show the base
        // lock layer right away.
        if (layerData.comicDataForPay?.isHasCoupon == true) {
            ComicPayHandleUpManager.enqueueLayerData(layerData)
        } else {
            BaseComicLayerManager.show(layerData)
        }
    }
    
    companion object {}

    /**
     * Dismissing the request triggers its onDismissed callback, which is where the toast held here
     * is cancelled.
     */
    fun cancelFloatWindow() {
        floatWindowRequest.dismiss()
    }
}
