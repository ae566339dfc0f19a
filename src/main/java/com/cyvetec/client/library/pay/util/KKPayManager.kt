/*
 * Gives the pay library one place to reach account and pay services: each method asks ARouter for
 * the provider interface on every call and forwards to it. When no provider is registered, the
 * methods fall back to false, null, 0 or do nothing, so callers never handle a missing service.
 * Nothing is cached between calls.
 */
package com.cyvetec.client.library.pay.util

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.account.model.SignUserInfo
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService

/**
 * Holds no state of its own, so calls can be made in any order from any caller.
 */
object KKPayManager {
    /**
     * 用户是否登录
     */
    fun isLoggedIn() = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.isLoggedIn() ?: false

    /**
     * 获取用户信息
     */
    fun getUserInfo(): SignUserInfo? = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getSignUserInfo()
    /**
     * 展示登录界面
     */
    fun launchLogin(context: Context?, launchLogin: LaunchLogin) =
        context != null && ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.launchLogin(context, launchLogin) ?: false

    /**
     * 退出登录
     */
    fun logout(context: Context?) {
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.openLogin(context)
    }

    /**
     * 获取用户ID
     */
    fun getUserId(): Long =
        ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getUserId() ?: 0

    /**
     * 可用
     */
    fun isPayAvailable() = ARouter.getInstance().navigation(IKKPayService::class.java)?.isPayAvailable() ?: false

    /**
     * 是否可用
     */
    fun isPayEnabled() = ARouter.getInstance().navigation(IKKPayService::class.java)?.isPayProcessing() ?: false

    /**
     * 获取支付模式
     */
    fun getPayMode(): Int {
        // Returns 0 when no IKKPayService resolves, the same fallback getUserId uses for a missing
        // account provider.
        return ARouter.getInstance().navigation(IKKPayService::class.java)?.getPayState() ?: 0
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo() {
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.refreshAccount()
    }
}
