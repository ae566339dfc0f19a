/*
 * Asks the server to assign a time-limited free member gift, and trims a banner list down to one
 * banner of type 90. assignMemberTopicGift either shows MemberGiftAssignFailDialog or posts a
 * MemberItemBtnStatusEvent on EventBus, and both failure paths share showAssignFailDialog.
 * filterBanners is a pure function with no shared state, so the two entry points can be called in
 * any order.
 */
package com.cyvetec.pay.member.present

import android.content.Context
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.event.MemberItemBtnStatusEvent
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.AssignResultInfo
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.ui.view.MemberGiftAssignFailDialog
import com.cyvetec.pay.net.PayInterface
import org.greenrobot.eventbus.EventBus

object MemberTimeFreeHelper {
    /**
     * 领取限免
     */
    fun assignMemberTopicGift(context: Context?, assignKey: String?, startId: Long, endId: Long) {
        // Only startId is sent, with 0 as the first argument; endId is never sent and only travels
        // in the success event.
        PayInterface.inst
            .getTimeFreeAssignResult(0, startId, assignKey)
            .enqueueOn(NetUtil.getUiContext(context), object : UiCallBack<AssignResultInfo> {
                override fun onSuccessful(response: AssignResultInfo) {
                    // Any status other than 1 counts as a rejected assignment.
                    if (response.status != 1) {
                        showAssignFailDialog(context)
                    } else {
                        // On success no dialog is shown; the event carries false and the
                        // startId/endId pair to EventBus subscribers.
                        EventBus.getDefault()
                            .post(
                                MemberItemBtnStatusEvent(
                                    false,
                                    startId,
                                    endId
                                )
                            )
                    }
                }

                // A network failure gives the user the same dialog as a rejected assignment.
                override fun onFailure(e: NetException) {
                    showAssignFailDialog(context)
                }
            })
    }

    /**
     * 限免有多个的时候只返回一个
     */
    fun filterBanners(banners: List<com.cyvetec.pay.comic.model.Banner>?): MutableList<Banner> {
        // A null input yields a new empty list rather than null.
        banners ?: return ArrayList()
        // Only the first banner of type 90 is kept, and every other banner keeps its order; for
        // example [A(90), B(1), C(90)] becomes [A, B].
        var hasAdd = false
        val result = ArrayList<com.cyvetec.pay.comic.model.Banner>()
        banners.forEach {
            if (it.bannerType == 90) {
                if (!hasAdd) {
                    result.add(it)
                    hasAdd = true
                }
            } else {
                result.add(it)
            }
        }
        return result
    }

    private fun showAssignFailDialog(context: Context?) {
        // The non-null assertion below runs only after this activity check passes.
        if (!ActivityUtils.isActivityInvalid(context)) {
            MemberGiftAssignFailDialog(context!!).show()
        }
    }

}
