/*
 * Builds the protocol and privacy-policy page URLs by appending fixed paths to the web domain of
 * the current network environment.
 */
package com.cyvetec.comic.manager

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService

/**
 * 漫画-网页Domain配置管理 (根据环境切换)
 */
object KKWebUrlConfigManager {

    //漫画协议类h5页面地址
    fun getProtocolUrl(): String {
        // The domain is looked up through ARouter on every call, so a switched environment takes
        // effect straight away.
        return ARouter.getInstance().navigation(INetEnvironmentService::class.java).getWebUrlDomain() + "pro/202110/protocol/"
    }

    //隐私政策
    fun getPrivacyPolicyUrl(): String {
        return ARouter.getInstance().navigation(INetEnvironmentService::class.java).getWebUrlDomain() + "pro/202110/privacy_policy/"
    }


}
