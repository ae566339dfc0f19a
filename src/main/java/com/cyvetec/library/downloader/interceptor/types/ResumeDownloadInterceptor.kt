package com.cyvetec.library.downloader.interceptor.types

import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.downloader.facade.KKDownloadRequest

/**
 * 恢复下载拦截器
 *
 */
interface ResumeDownloadInterceptor : Interceptor<KKDownloadRequest>
