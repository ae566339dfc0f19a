/*
 * Resolves the account and award services through ARouter on every call and forwards to them, so
 * award code need not touch the router. Each method tolerates an unresolved service. Listener
 * calls then do nothing, and queries fall back to false, -1 or null.
 */
package com.cyvetec.library.biz.zz.award.util

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.biz.zz.award.api.provider.other.IKKAwardService

/**
 * 挂件中提供的功能性对外接口.
 *
 */

object KKAwardManager {
    /**
     * Null listeners are ignored. Adding and removing both go to the same operation service, so a
     * listener added here is removed through removeAccountListener.
     */
    fun addAccountListener(listener: KKAccountChangeListener?) {
        listener?.run {
            ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.addAccountChangeListener(listener)
        }
    }

    fun removeAccountListener(listener: KKAccountChangeListener?) {
        listener?.run {
            ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.removeAccountChangeListener(listener)
        }
    }

    fun isLoggedIn(): Boolean {
        return ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.isLoggedIn() ?: false
    }

    fun launchLogin(context: Context, create: LaunchLogin): Boolean {
        return ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.launchLogin(context, create) ?: false
    }

    fun getAwardCount(): Int {
        // -1 is returned only when the award service cannot be resolved, so callers can tell that
        // case from a count the service reports.
        return ARouter.getInstance().navigation(IKKAwardService::class.java)?.getAwardCount() ?: -1
    }

    fun getAwardDesc(): String? {
        return ARouter.getInstance().navigation(IKKAwardService::class.java)?.getAwardTitle()
    }

}
