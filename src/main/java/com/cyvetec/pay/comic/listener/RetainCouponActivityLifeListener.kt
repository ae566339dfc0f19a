/*
 * Keeps the shared RetainCouponHelper activity list in step with live payable activities through
 * application-wide lifecycle callbacks. register installs one callback set. Each payable activity
 * that is created appends its class name, and each one that is destroyed removes a single matching
 * name. When a destroy leaves the list empty, the retain-shown flag is reset and the callbacks
 * remove themselves. Payability comes from the pay service that ARouter finds.
 */
package com.cyvetec.pay.comic.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.ActivityLifecycleCallbacksAdapter
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService

class RetainCouponActivityLifeListener {

    private val tag = "RetainCouponActivityLifeListener"

    /**
     * This field is non-null exactly while the callbacks are registered, so register and
     * unregister use it to avoid adding or removing them twice.
     */
    private var callbacks: Application.ActivityLifecycleCallbacks? = null

    fun register() {
        if (callbacks == null) {
            callbacks = createCallbacks()
            if (LogUtil.DEBUG) {
                LogUtil.d(tag, "register RetainCoupon life listener")
            }
            Global.getApplication().registerActivityLifecycleCallbacks(callbacks)
        }
    }

    private fun unregister() {
        if (callbacks != null) {
            if (LogUtil.DEBUG) {
                LogUtil.d(tag, "unRegister RetainCoupon life listener")
            }

            Global.getApplication().unregisterActivityLifecycleCallbacks(callbacks)
            callbacks = null
        }
    }

    private fun isRetainActivity(activity: Activity?): Boolean {
        // If no pay service is available, the activity counts as not payable, so it is neither
        // added nor removed.
        return ARouter.getInstance().navigation(IKKPayService::class.java)?.isActivityPayable(activity) ?: false
    }

    private fun createCallbacks(): ActivityLifecycleCallbacksAdapter {
        return object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                if (LogUtil.DEBUG) {
                    LogUtil.d(tag, ">>>>> on activity created: ${activity?.localClassName}")
                }
                if (isRetainActivity(activity)) {
                    LogUtil.d("RetainCouponHelper", "RetainCouponHelper.list add ${activity?.localClassName}}")
                    // The same class name can be added more than once when several instances
                    // exist, and a null activity yields a null entry.
                    RetainCouponHelper.instance.activityList.add(activity?.componentName?.className)
                }
            }

            override fun onActivityDestroyed(activity: Activity?) {
                super.onActivityDestroyed(activity)
                if (LogUtil.DEBUG) {
                    LogUtil.d(tag, ">>>>> on activity destroyed: ${activity?.localClassName}")
                }
                //找到之前的记录并去掉
                if (isRetainActivity(activity)) {
                    LogUtil.d("RetainCouponHelper", "RetainCouponHelper.list remove before size ${RetainCouponHelper.instance.activityList.size}")
                    // activityList is a CopyOnWriteArrayList, so removing inside this loop does
                    // not throw; only one entry with the same class name is removed.
                    for (it in RetainCouponHelper.instance.activityList) {
                        // TextUtils.equals treats two nulls as equal, so null entries can be
                        // removed as well.
                        if (TextUtils.equals(it, activity?.componentName?.className)) {
                            LogUtil.d("RetainCouponHelper", "RetainCouponHelper.list remove ${activity?.localClassName}")
                            RetainCouponHelper.instance.activityList.remove(it)
                            break
                        }
                    }
                    LogUtil.d("RetainCouponHelper", "RetainCouponHelper.list remove after size ${RetainCouponHelper.instance.activityList.size}")

                }

                // This check runs for every destroyed activity, not only payable ones. The seed
                // entry added by initByActivity is removed only if that activity is payable.
                if (Utility.isEmpty(RetainCouponHelper.instance.activityList)) {
                    LogUtil.d("RetainCouponHelper", "all activity clear,enable retainShowed false!")
                    RetainCouponHelper.instance.retainShowed = false
                    // Unregistering inside the callback sets the field to null, so the next
                    // initByActivity on an empty list registers a fresh set.
                    unregister()
                }
            }
        }
    }

}
