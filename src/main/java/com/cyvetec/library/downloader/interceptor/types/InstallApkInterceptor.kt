package com.cyvetec.library.downloader.interceptor.types

import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.downloader.facade.KKDownloadRequest

/**
 * 安装APK拦截器
 *
 */
interface InstallApkInterceptor : Interceptor<KKDownloadRequest>
