package com.cyvetec.library.account.api

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.library.account.KKBindPhoneSuccessListener
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.account.model.LoginGuide

/**
 *
 * Description : 账号操作
 *
 */
interface IKKAccountOperation : IProvider {
    // 刷新用户信息
    fun refreshAccount()

    // 打开Login登录页面
    fun openLogin(context: Context?)

    // 打开绑定手机号页面
    fun openBindPhone(context: Context?, listener: KKBindPhoneSuccessListener?)

    // 判断用户ID是否有效
    fun isUserValid(userId: Long): Boolean

    // 登录调用
    fun launchLogin(context: Context?, launch: LaunchLogin): Boolean

    // 执行任务
    fun executeTask(context: Context, task: Task, source: String?, extra: String?)

    // 添加账号监听
    fun addAccountChangeListener(listener: KKAccountChangeListener)

    // 移除账号监听
    fun removeAccountChangeListener(listener: KKAccountChangeListener)

    // 切换登录引导
    fun switchLoginGuide(current: LoginGuide?, next: LoginGuide?)

    // 退出登录
    fun logout(context: Context?)
}
