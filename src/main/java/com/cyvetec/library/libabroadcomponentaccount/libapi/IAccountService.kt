package com.cyvetec.library.libabroadcomponentaccount.libapi

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * des:上报第三方登陆成功的接口
 *
 */
interface IAccountService : IProvider {
    /**
     * 上报登录事件
     *
     * @param isNewUser 是否是新注册用户
     * @param regType   注册方式
     */
    fun reportLogin(isNewUser: Boolean, regType: String)
}
