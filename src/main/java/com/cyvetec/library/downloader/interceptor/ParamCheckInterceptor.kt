/*
 * Guards the start-download chain: a request whose download URL is null or empty is logged as an
 * error and dropped, and any other request is passed on unchanged.
 */
package com.cyvetec.library.downloader.interceptor

import android.text.TextUtils
import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.downloader.facade.KKDownloadRequest
import com.cyvetec.library.downloader.interceptor.types.StartDownloadInterceptor

/**
 * 下载参数拦截器, 判断是否可下载
 */
class ParamCheckInterceptor : StartDownloadInterceptor {

    companion object {
        const val TAG = "KK-DOWNLOADER-ParamCheckInterceptor"
    }

    override fun intercept(chain: Chain<KKDownloadRequest>, info: KKDownloadRequest) {
        if (TextUtils.isEmpty(info.downloadUrl)) {
            LogUtils.error(TAG, "传入的下载链接为空，进行拦截")
            // Returning without calling proceed ends the chain here, so later interceptors never
            // see this request.
            return
        }
        LogUtils.info(TAG, "下载器相关 参数校验通过")
        chain.proceed(info)
    }
}
