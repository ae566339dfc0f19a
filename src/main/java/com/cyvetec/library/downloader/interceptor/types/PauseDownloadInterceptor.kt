package com.cyvetec.library.downloader.interceptor.types

import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.downloader.facade.KKDownloadRequest

/**
 * 暂停下载拦截器
 *
 */
interface PauseDownloadInterceptor : Interceptor<KKDownloadRequest>
