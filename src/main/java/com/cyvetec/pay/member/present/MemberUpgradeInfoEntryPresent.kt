/*
 * Queries level-upgrade gift info and, when gifts exist, queues a gift-chain dialog with
 * MemberCenterDialogManager. The callback answers only whether upgrade gifts were returned. A
 * GiftChainManager is built and loaded with the gifts before queueing, and the chain appears only
 * when the manager later calls show on the wrapper. The chain's dismissal is routed back through
 * onDismissed.
 */
package com.cyvetec.pay.member.present

import android.view.ViewGroup
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.member.membercenter.AbsMemberCenterDialog
import com.cyvetec.pay.member.membercenter.IMemberCenterDialogDismissListener
import com.cyvetec.pay.member.membercenter.MemberCenterDialogManager
import com.cyvetec.pay.member.model.VipLevelUpgradeResponse
import com.cyvetec.pay.net.PayInterface

class MemberUpgradeInfoEntryPresent : BasePresent() {

    fun upgradeOrNot(callback: ((upgrade: Boolean) -> Unit)?) {
        // With no attached view the method returns early, so no request is made and the callback
        // is never invoked.
        mvpView ?: return
        PayInterface.inst.queryLevelGiftInfo()
            .enqueueWith(object : UiCallBack<VipLevelUpgradeResponse> {
                override fun onSuccessful(response: VipLevelUpgradeResponse) {
                    if (!Utility.isEmpty(response.gifts)) {
                        val giftChainManager = GiftChainManager(mvpView.ctx)
                        giftChainManager.setLevelGifts(response.gifts)
                        // The wrapper reports priority 20 to the manager, and nothing is displayed
                        // until the manager calls show.
                        MemberCenterDialogManager.show(object : AbsMemberCenterDialog() {
                            override fun getPriority(): Int {
                                return 20
                            }

                            override fun show(root: ViewGroup?) {
                                // The dismiss listener is attached only when show runs, and it
                                // forwards the end of the chain to this wrapper's onDismissed.
                                giftChainManager.setDismissListener(object : IMemberCenterDialogDismissListener {
                                    override fun onDismiss() {
                                        onDismissed()
                                    }
                                })
                                // The chain starts from the first gift, index 0.
                                giftChainManager.showLevelGift(0)
                            }
                        })
                        // True is reported as soon as the dialog is queued, before the chain is
                        // actually on screen.
                        callback?.invoke(true)
                    } else {
                        callback?.invoke(false)
                    }
                }

                // A failed request is reported the same way as an empty gift list.
                override fun onFailure(e: NetException) {
                    callback?.invoke(false)
                }
            }, mvpView?.uiContext)
    }
}
