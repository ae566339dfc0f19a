/*
 * Gives static shortcuts to account, comic, teenager and membership services, each looked up
 * through ARouter on every call. When a service can't be found, each method falls back: -1L for
 * the user id, false for the boolean checks and login, and null for the extra info and member
 * text.
 */
package com.cyvetec.modularization.utils

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.Global
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import com.cyvetec.modularization.provider.IKKBizComicService

object KKBizManager {

    fun getUserId() = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getUserId() ?: -1L

    fun isLoggedIn() = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.isLoggedIn() ?: false

    fun getComicServiceValue(): String? = ARouter.getInstance().navigation(IKKBizComicService::class.java)?.getExtraInfo()

    fun isTeenager() = ARouter.getInstance().navigation(ITeenagerService::class.java)?.isTeenagerMode() ?: false

    fun isTeenagerModeEnabled() = ARouter.getInstance().navigation(ITeenagerService::class.java)?.isTeenagerModeEnabled() ?: false
    /**
     * Membership calls pass the application context from Global rather than a caller's context.
     */
    fun isMember() = ARouter.getInstance().navigation(IKKMemberService::class.java)?.isMember(Global.getApplication()) ?: false

    fun getMemberText() = ARouter.getInstance().navigation(IKKMemberService::class.java)?.getMemberTitle(Global.getApplication())

    /**
     * Returns whatever launchLogin reports, or false when no account operation service is found.
     */
    fun login(context: Context?, launchLogin: LaunchLogin): Boolean =
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.launchLogin(context,launchLogin) ?: false

}
