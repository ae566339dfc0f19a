/*
 * Fetches recharge-VIP tip texts and then shows a RechargeVipDialog whether or not the request
 * succeeded. When the popup event's count is 0, the response texts are first copied into it. The
 * singleton keeps the type of the last shown dialog and a weak reference to it, so a new dialog of
 * the same type replaces the one on screen. The caller's callback is passed down and runs only
 * when the dialog fires its pay callback.
 */
package com.cyvetec.pay.member.present

import android.app.Application
import android.content.Context
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.event.MemberPopupEvent
import com.cyvetec.pay.member.model.RechargeVipTipsResponse
import com.cyvetec.pay.member.ui.view.RechargeVipDialog
import com.cyvetec.pay.net.PayInterface
import java.lang.ref.WeakReference

object RechargeVipDialogHelper {

    /**
     * Holds the type of the most recently shown dialog and starts at 0.
     */
    private var currentType = 0
    /**
     * The reference is weak, so this singleton does not keep the dialog alive; get() may return
     * null once it has been collected.
     */
    private var dialogRef: WeakReference<RechargeVipDialog>? = null

    private fun getCurrentDialog(): RechargeVipDialog? {
        return dialogRef?.get()
    }

    /**
     * 请求开通会员提示后展示开通会员弹窗
     */
    @JvmStatic
    fun processRechargeVipDialog(
        type: Int,
        context: Context?,
        memberTipsEvent: MemberPopupEvent?,
        launchMemberCenter: LaunchMemberCenter?,
        callback: (() -> Unit)?
    ) {
        PayInterface.inst
            .getRechargeVipTips(type)
            .enqueueWith(object : UiCallBack<RechargeVipTipsResponse> {
                override fun onSuccessful(response: RechargeVipTipsResponse) {
                    // A null event skips this step, because null?.count is null and not 0;
                    // otherwise the event is changed in place.
                    if (memberTipsEvent?.count == 0) {
                        response.run {
                            memberTipsEvent.buttonText = btnName
                            memberTipsEvent.subtitle = btnIconText
                            memberTipsEvent.memberNavAction = actionTarget
                        }
                    }
                    showMemberOpenDialog(type, context, memberTipsEvent, launchMemberCenter) {
                        callback?.invoke()
                    }
                }

                // On failure the dialog still opens, using whatever text the event already holds.
                override fun onFailure(e: NetException) {
                    showMemberOpenDialog(type, context, memberTipsEvent, launchMemberCenter) {
                        callback?.invoke()
                    }
                }
            }, NetUtil.getUiContext(context))
    }

    private fun showMemberOpenDialog(
        type: Int,
        context: Context?,
        memberTipsEvent: MemberPopupEvent?,
        launchMemberCenter: LaunchMemberCenter?,
        callback: (() -> Unit)?) {
        // With an invalid activity or an Application context nothing is shown, currentType stays
        // the same and the callback never fires.
        if (ActivityUtils.isActivityInvalid(context) || context is Application) return
        // Only a repeat of the same type dismisses the previous dialog. For example, after type 2
        // is shown, another type 2 closes the first one, while a following type 3 leaves the type
        // 2 dialog open and the reference then points at the new one.
        if (type == currentType) {
            getCurrentDialog()?.dismiss()
        }
        currentType = type
        RechargeVipDialog(context!!, memberTipsEvent).apply {
            this.setMemberCenter(launchMemberCenter)
            this.setPayCallback {
                callback?.invoke()
            }
            show()
        }.let {
            // The reference always points at the newest dialog, whatever its type.
            dialogRef = WeakReference(it)
        }
    }

}
