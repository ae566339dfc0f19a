/*
 * Resolves the account provider or the social service through ARouter on each call and reads login
 * or sign-in data from it; a missing service yields null or false. isSocialServiceEnabled reports
 * the social service's own isLoggedIn value.
 */
package com.cyvetec.community.utils.com.cyvetec.comic.social.biz.utils

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.model.SignUserInfo

object KKSocialBizManager {

    fun getSignUserInfo(): SignUserInfo? {
        val ser = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
        return ser?.getSignUserInfo()
    }

    fun isSocialServiceEnabled(): Boolean {
        val ser = ARouter.getInstance().navigation(IKKBizSocialService::class.java)
        return ser?.isLoggedIn() ?: false
    }

    fun isLoggedIn(): Boolean {
        val ser = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
        return ser?.isLoggedIn() ?: false
    }
}
