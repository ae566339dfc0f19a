/*
 * Collects the settings for KKDownloaderFacade.init and registers interceptors and status
 * listeners. The setters for the network client, cache path and notification config only store
 * values on the builder until build copies them into a DownloaderInitParam. The register methods
 * act at once on the global DownLoaderInterceptorManager or DownLoaderStatusChangeManager, so
 * registrations take effect even if build is never called or init returns early because it already
 * ran. All public methods return the builder for chaining.
 */
package com.cyvetec.library.downloader.facade

import com.cyvetec.library.downloader.interceptor.DownLoaderInterceptorManager
import com.cyvetec.library.downloader.interceptor.types.CancelDownloadTaskInterceptor
import com.cyvetec.library.downloader.interceptor.types.CancelDownloadTaskUiInterceptor
import com.cyvetec.library.downloader.interceptor.types.InstallApkInterceptor
import com.cyvetec.library.downloader.interceptor.types.InstallApkUiInterceptor
import com.cyvetec.library.downloader.interceptor.types.OpenApkInterceptor
import com.cyvetec.library.downloader.interceptor.types.OpenApkUiInterceptor
import com.cyvetec.library.downloader.interceptor.types.PauseDownloadInterceptor
import com.cyvetec.library.downloader.interceptor.types.PauseDownloadUIInterceptor
import com.cyvetec.library.downloader.interceptor.types.ResumeDownloadInterceptor
import com.cyvetec.library.downloader.interceptor.types.ResumeDownloadUIInterceptor
import com.cyvetec.library.downloader.interceptor.types.StartDownloadInterceptor
import com.cyvetec.library.downloader.interceptor.types.StartDownloadUIInterceptor
import com.cyvetec.library.net.client.INetWorkClient

// 初始化参数
class KKDownloaderInitBuilder {
    /**
     * Optional; build copies it as is, null included.
     */
    var netWorkClient: INetWorkClient? = null
        private set
    /**
     * Optional; the facade's init copies the built value into FileUtil.SDPATH.
     */
    var cacheFilePath: String? = null
        private set
    /**
     * Has no default, so notificationConfig must be called before build; reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var notificationConfig: NotificationConfig
        private set

    companion object {
        /**
         * Same as calling the constructor, and gives the fluent chain a starting point.
         */
        fun create(): KKDownloaderInitBuilder {
            return KKDownloaderInitBuilder()
        }
    }

    fun netWorkClient(client: INetWorkClient): KKDownloaderInitBuilder {
        this.netWorkClient = client
        return this
    }

    fun notificationConfig(config: NotificationConfig): KKDownloaderInitBuilder {
        this.notificationConfig = config
        return this
    }

    /**
     * 设置缓存地址
     */
    fun cacheFilePath(cacheFilePath: String?): KKDownloaderInitBuilder {
        // Null is accepted and replaces any path set earlier.
        this.cacheFilePath = cacheFilePath
        return this
    }

    /************ 注册拦截器 ************/
    /**
     * 注册开始下载拦截器
     *
     * @param interceptor StartDownloadInterceptor
     */
    fun registerStartDownloadInterceptors(interceptor: StartDownloadInterceptor?): KKDownloaderInitBuilder {
        // A null interceptor is skipped without error, and the builder is still returned so the
        // chain continues. Each register name has a plain and a UI overload, chosen by the
        // argument's static type, and both call the manager method of the same name.
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerStartDownloadInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册开始下载ui拦截器
     *
     * @param interceptor StartDownloadUIInterceptor
     */
    fun registerStartDownloadInterceptors(interceptor: StartDownloadUIInterceptor?): KKDownloaderInitBuilder {
        // Same null rule as the plain overload; the UI interceptor goes to the manager overload
        // for its own type.
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerStartDownloadInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册继续下载拦截器
     *
     * @param interceptor ResumeDownloadInterceptor
     */
    fun registerResumeDownloadInterceptors(interceptor: ResumeDownloadInterceptor?): KKDownloaderInitBuilder {
        // Registration happens here, not in build, so it stays in place whatever happens to the
        // builder afterwards.
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerResumeDownloadInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册继续下载ui拦截器
     *
     * @param interceptor ResumeDownloadUIInterceptor
     */
    fun registerResumeDownloadInterceptors(interceptor: ResumeDownloadUIInterceptor?): KKDownloaderInitBuilder {
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerResumeDownloadInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册暂停下载拦截器
     *
     * @param interceptor PauseDownloadInterceptor
     */
    fun registerPauseDownloadInterceptors(interceptor: PauseDownloadInterceptor?): KKDownloaderInitBuilder {
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerPauseDownloadInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册暂停下载ui拦截器
     *
     * @param interceptor PauseDownloadUIInterceptor
     */
    fun registerPauseDownloadInterceptors(interceptor: PauseDownloadUIInterceptor?): KKDownloaderInitBuilder {
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerPauseDownloadInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册打开Apk拦截器
     *
     * @param interceptor OpenApkInterceptor
     */
    fun registerOpenAPkInterceptors(interceptor: OpenApkInterceptor?): KKDownloaderInitBuilder {
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerOpenAPkInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册打开Apkui拦截器
     *
     * @param interceptor OpenApkUiInterceptor
     */
    fun registerOpenAPkInterceptors(interceptor: OpenApkUiInterceptor?): KKDownloaderInitBuilder {
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerOpenAPkInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册安装Apk拦截器
     *
     * @param interceptor InstallApkInterceptor
     */
    fun registerInstallApkInterceptors(interceptor: InstallApkInterceptor?): KKDownloaderInitBuilder {
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerInstallApkInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册安装Apkui拦截器
     *
     * @param interceptor InstallApkUiInterceptor
     */
    fun registerInstallApkInterceptors(interceptor: InstallApkUiInterceptor?): KKDownloaderInitBuilder {
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerInstallApkInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册cancel下载拦截器
     *
     * @param interceptor CancelDownloadTaskInterceptor
     */
    fun registerCancelDownloadInterceptors(interceptor: CancelDownloadTaskInterceptor?): KKDownloaderInitBuilder {
        // Cancel interceptors follow the same rules: null is ignored and registration is
        // immediate, even before init.
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerCancelDownloadInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册cancel下载ui拦截器
     *
     * @param interceptor CancelDownloadTaskUiInterceptor
     */
    fun registerCancelDownloadInterceptors(interceptor: CancelDownloadTaskUiInterceptor?): KKDownloaderInitBuilder {
        if (interceptor != null) {
            DownLoaderInterceptorManager.instance.registerCancelDownloadInterceptors(interceptor)
        }
        return this
    }

    /**
     * 注册下载状态改变监听
     *
     * @param statusChangeListener DownloadStatusChangeListener
     */
    fun registerStatusChangeListener(statusChangeListener: DownloadStatusChangeListener): KKDownloaderInitBuilder {
        // Unlike the interceptor methods, this takes a non-null listener, so there is no null
        // check; the listener is added to DownLoaderStatusChangeManager at once.
        DownLoaderStatusChangeManager.addDownloadStatusChangeListener(statusChangeListener)
        return this
    }

    /**
     * 注册任务状态改变监听
     *
     * @param taskChangeListener DownLoadTaskStatusChangeListener
     */
    fun registerTaskChangeListener(taskChangeListener: DownLoadTaskStatusChangeListener): KKDownloaderInitBuilder {
        // Same immediate registration as above, for task-level status changes.
        DownLoaderStatusChangeManager.addTaskStatusChangeListener(taskChangeListener)
        return this
    }

    /************ 注册拦截器 end ************/
    internal fun build(): DownloaderInitParam {
        // Each call creates a fresh DownloaderInitParam from the current field values, so later
        // setter calls do not alter a param already built. Registered interceptors and listeners
        // are not part of the param.
        val param = DownloaderInitParam()
        param.cacheFilePath = cacheFilePath
        param.netWorkClient = netWorkClient
        // Throws here if notificationConfig was never set.
        param.notificationConfig = notificationConfig
        return param
    }


}
