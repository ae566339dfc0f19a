/*
 * Process-wide holder for the open member-center delegates and recharge activities, kept as stacks
 * so the top entry is the one now in use. Callers push when a screen opens and pop when it closes.
 * Callbacks queued by addPendingCallback run on the next dispatchPendingCallbacks, which pops the
 * top delegate. vipSource and sourceName read launch parameters from whichever stack matches
 * currentPageName.
 */
package com.cyvetec.pay.member.present

import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.library.businessbase.structure.KKStack
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.member.coupon.CouponManager
import com.cyvetec.pay.member.membercenternew.IMemberCenterDelegate
import com.cyvetec.pay.member.ui.activity.VipRechargeCenterActivity
import com.cyvetec.pay.member.util.VipTriggerTrackData
import com.cyvetec.pay.tripartie.param.VipSource
import java.lang.ref.WeakReference

object MemberDataContainer {
    /**
     * Weak references, so a delegate whose page is gone reads as null through peek().get() instead
     * of being kept alive.
     */
    private val delegateStack = KKStack<WeakReference<IMemberCenterDelegate>>(mutableListOf())
    /**
     * Strong references: each push needs a matching popRechargeActivity, or the activity stays
     * reachable from this object.
     */
    private val activityStack = KKStack<VipRechargeCenterActivity>(mutableListOf())
    private val pendingCallbacks = ArrayList<((LaunchMemberCenter?) -> Unit)>()

    val topDelegate: IMemberCenterDelegate?
        get() {
            return delegateStack.peek()?.get()
        }

    /*
    初始 page name
     */
    var currentPageName: String = "MembershipCenter"


    fun addDelegate(delegate: IMemberCenterDelegate?) {
        // A null delegate is ignored and nothing is pushed.
        delegate?.let { delegateStack.push(WeakReference(it)) }
    }

    fun addPendingCallback(f: ((LaunchMemberCenter?) -> Unit)?) {
        f?.let { pendingCallbacks.add(it) } ?: return
    }

    fun dispatchPendingCallbacks() {
        // Pops rather than peeks, so dispatching also removes the top delegate. Callbacks get null
        // when that delegate has been collected.
        val delegate = delegateStack.pop()
        val launchMemberCenter = delegate?.get()?.getLaunchMemberCenter()
        pendingCallbacks.forEach {
            it.invoke(launchMemberCenter)
        }
        // Cleared after running, so each callback runs exactly once.
        pendingCallbacks.clear()
    }

    val topLaunchMemberCenter: LaunchMemberCenter?
        get() {
            return delegateStack.peek()?.get()?.getLaunchMemberCenter()
        }


    var trackData: VipTriggerTrackData? = null

    /*************************************************** open and close RechargeActivity***********************************************************/

    fun pushRechargeActivity(activity: VipRechargeCenterActivity?) {
        activity?.let { activityStack.push(it) }
    }

    fun popRechargeActivity() {
        activityStack.pop()
    }

    val topRechargeActivity: VipRechargeCenterActivity?
        get() = activityStack.peek()

    val vipRechargeLaunch: LaunchVipRecharge?
        get() = activityStack.peek()?.launchVipRecharge

    val couponManager: CouponManager?
        get() = activityStack.peek()?.couponManager

    val vipSource: Int
        get() {
            // Uses the launch value from the screen named by currentPageName; null or 0 falls back
            // to that page's default. Example: on "MembershipCenter" with a launch vipSource of 0,
            // the result is VIP_SOURCE_MEMBER_CENTER.vipSource. Any other page name gives 0 and a
            // log line.
            return when (currentPageName) {
                "MembershipCenter" -> {
                    topLaunchMemberCenter?.vipSource.takeIf {
                        it != null && it != 0
                    } ?: VipSource.VIP_SOURCE_MEMBER_CENTER.vipSource
                }
                "BeMembership" -> {
                    vipRechargeLaunch?.vipSource.takeIf {
                        it != null && it != 0
                    } ?: VipSource.VIP_SOURCE_VIP_RECHARGE.vipSource
                }
                else ->
                    0.also {
                        LogUtil.logWithTag("cannot go here..,currentPageName ${currentPageName}")
                    }
            }
        }

    val sourceName: String
        get() {
            // Same page selection as vipSource, but a null or empty name, or an unknown page,
            // gives "".
            return when (currentPageName) {
                "MembershipCenter" -> {
                    topLaunchMemberCenter?.sourceName.takeIf {
                        !it.isNullOrEmpty()
                    } ?: ""
                }
                "BeMembership" -> {
                    vipRechargeLaunch?.sourceName.takeIf {
                        !it.isNullOrEmpty()
                    } ?: ""
                }
                else ->
                    "".also {
                        LogUtil.logWithTag("cannot go here..,currentPageName ${currentPageName}")
                    }
            }
        }
}
