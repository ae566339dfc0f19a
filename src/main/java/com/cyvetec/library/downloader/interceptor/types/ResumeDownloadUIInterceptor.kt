package com.cyvetec.library.downloader.interceptor.types

import com.cyvetec.library.base.inteceptor.UiInterceptor
import com.cyvetec.library.downloader.facade.KKDownloadRequest

/**
 * 恢复下载拦截器,UI提示
 *
 */
interface ResumeDownloadUIInterceptor : UiInterceptor<KKDownloadRequest>
