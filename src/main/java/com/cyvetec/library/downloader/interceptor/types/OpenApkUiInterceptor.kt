package com.cyvetec.library.downloader.interceptor.types

import com.cyvetec.library.base.inteceptor.UiInterceptor
import com.cyvetec.library.downloader.facade.KKDownloadRequest

/**
 * 启动APK拦截器, UI提示
 *
 */
interface OpenApkUiInterceptor : UiInterceptor<KKDownloadRequest>
