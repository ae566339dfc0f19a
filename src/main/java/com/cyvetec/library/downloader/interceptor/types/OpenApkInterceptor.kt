package com.cyvetec.library.downloader.interceptor.types

import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.downloader.facade.KKDownloadRequest

/**
 * 启动APK拦截器
 *
 */
interface OpenApkInterceptor : Interceptor<KKDownloadRequest>
