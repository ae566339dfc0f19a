package com.cyvetec.library.account.api

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.library.account.model.LastSignIn
import com.cyvetec.library.account.model.SignUserInfo

/**
 *
 * Description : 账号模块数据对外提供
 *
 */
interface IKKAccountDataProvider : IProvider {
    // 获取用户ID
    fun getUserId(): Long

    // 获取ACCESS_TOKEN
    fun getAccessToken(): String

    // 获取用户昵称
    fun getNickName(): String

    // 判断用户是否登录
    fun isLoggedIn(): Boolean

    // 获取最后一次登录时间
    fun getLastSignInTime(): Long

    // 最后一次的登录信息
    fun getLastSignIn(): LastSignIn?

    // 登录用户对象
    fun getSignUserInfo(): SignUserInfo?
}
