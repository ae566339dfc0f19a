/*
 * Looks up the account and teenager-mode services through ARouter on every call and forwards the
 * call to them, so callers need no direct dependency on those modules. When a service is not
 * registered, each method returns a fallback instead of throwing: false, or -1 for the user id.
 */
package com.cyvetec.library.client.homefind.utils

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin

/**
 * 这里封装服务路由
 */
object KKHomeFindManager {
    /**
     * 判断是否登录
     */
    fun isLoggedIn(): Boolean {
        return ARouter.getInstance()[IKKAccountDataProvider::class.java]?.isLoggedIn() ?: false
    }

    /**
     * 是否为青少年模式
     */
    fun isTeenagerMode(): Boolean {
        return ARouter.getInstance()[ITeenagerService::class.java]?.isTeenagerMode() ?: false
    }

    /**
     * 获取userId
     */
    fun getUserId(): Long {
        return ARouter.getInstance()[IKKAccountDataProvider::class.java]?.getUserId() ?: -1
    }

    /**
     * 登录
     */
    fun login(context: Context?, launchLogin: LaunchLogin): Boolean {
        // False covers two cases: no operation service was found, or launchLogin itself returned
        // false.
        return ARouter.getInstance()[IKKAccountOperation::class.java]?.launchLogin(context, launchLogin) ?: false
    }
}
