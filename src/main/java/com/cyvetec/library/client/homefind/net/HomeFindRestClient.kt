/*
 * Builds one shared network client with a 15 s connect timeout and a 20 s read timeout, and uses
 * it to create service interfaces that parse responses with Gson against a given base URL. The two
 * request helpers assemble query parameters and send the module-change and auto-refresh calls
 * through the lazily created KKHomeFindInterface instance. Each result goes to the caller's
 * UiCallBack together with the UI context.
 */
package com.cyvetec.library.client.homefind.net

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.recmd2.model.ButtonViewModel
import com.cyvetec.comic.rest.model.API.Find2ModuleChangeResponse
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 功能描述 :找相关网络请求。
 */
object HomeFindRestClient {
    private var netClient: INetWorkClient = NetWorkClientBuilder()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .enable()
            .build()

    /**
     * create [clazz] with retrofit [url]
     */
    fun <T> createService(clazz: Class<T>, url: String): T {
        return netClient.createService(InterfaceBuilder().baseUrl(url)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }


    // 自动切模块刷新
    fun requestModuleChange(moudleId: Long, param: Map<String, String>?, uiCallBack: UiCallBack<Find2ModuleChangeResponse>, uiContext: UIContext<*>?) {
        val totalParam = HashMap<String, String>()
        totalParam["module_id"] = "$moudleId"
        // module_id is put in first, so a module_id key in param overwrites it; a null or empty
        // param sends module_id alone.
        if (param != null && param.size > 0) {
            totalParam.putAll(param)
        }
        KKHomeFindInterface.inst.getFind2ModuleChange(totalParam).enqueueWith(uiCallBack, uiContext)
    }


    //模块刷新通用网络请求
    fun requestAutoRefresh(refreshDetail: ButtonViewModel, uiCallBack: UiCallBack<Find2ModuleChangeResponse>, uiContext: UIContext<*>?) {
        val service = ARouter.getInstance().navigation(INetEnvironmentService::class.java)
        refreshDetail.let {
            // The base URL is null when no environment service is registered; an empty or null
            // built URL returns early, and the callback is then never invoked.
            val url = it.appendTargetUrl(service?.getBaseUrl())
            if (TextUtils.isEmpty(url)) {
                return
            }

            // Missing track params are sent as an empty query map.
            KKHomeFindInterface.inst.getFindAutoRefreshModule(url!!, it.trackParams ?: HashMap()).enqueueWith(uiCallBack, uiContext)
        }

    }

}
