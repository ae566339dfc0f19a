package com.cyvetec.library.downloader.interceptor.types

import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.downloader.facade.KKDownloadRequest

/**
 * 取消下载拦截器
 *
 */
interface CancelDownloadTaskInterceptor : Interceptor<KKDownloadRequest>
