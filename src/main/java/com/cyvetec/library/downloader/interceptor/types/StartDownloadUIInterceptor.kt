package com.cyvetec.library.downloader.interceptor.types

import com.cyvetec.library.base.inteceptor.UiInterceptor
import com.cyvetec.library.downloader.facade.KKDownloadRequest

/**
 *开始下载拦截器,UI提示
 *
 */
interface StartDownloadUIInterceptor : UiInterceptor<KKDownloadRequest>
