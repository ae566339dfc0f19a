package com.cyvetec.library.libabroadcomponentaccount.libapi

import android.content.Context

/**
 * des:账户信息被改变的回调
 *
 */
interface IAccountCallListener {
    /**
     * 登录时会调用
     */
    fun onLogin(context: Context)

    /**
     * 退出登录会被调用
     */
    fun onLogout(context: Context)
}
