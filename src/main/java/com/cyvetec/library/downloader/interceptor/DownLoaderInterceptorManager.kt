/*
 * Keeps one process-wide set of interceptor lists, one per download operation (start, resume,
 * pause, install, open, cancel), and runs the matching list before each operation's action. Each
 * xxxChainProceed call passes a type code to proceed, which asks getTotalInterceptors for a fresh
 * list: the shared built-in and registered interceptors for that type, followed by those the
 * request itself carries that implement the matching non-UI interface. The action runs only from
 * the chain's onSuccess callback; a failure is only logged and the action is skipped. Built-ins
 * are added during construction, so they always sit ahead of registered ones.
 */
package com.cyvetec.library.downloader.interceptor

import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.inteceptor.ChainCallback
import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.downloader.facade.KKDownloadRequest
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
import com.cyvetec.library.downloader.manager.DownloaderOperation
import com.cyvetec.library.downloader.util.DownloadLogger
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor is private, so the only instance comes from the companion's instance getter.
 */
class DownLoaderInterceptorManager private constructor() {
    /**
     * Copy-on-write lists let register calls add entries while getTotalInterceptors copies them on
     * another thread, without locking reads; each copy works from a snapshot of the list.
     */
    val startDownloadInterceptors: CopyOnWriteArrayList<Interceptor<KKDownloadRequest>> =CopyOnWriteArrayList<Interceptor<KKDownloadRequest>>()
    val resumeDownloadInterceptors: CopyOnWriteArrayList<Interceptor<KKDownloadRequest>> =CopyOnWriteArrayList<Interceptor<KKDownloadRequest>>()
    val pauseDownloadInterceptors: CopyOnWriteArrayList<Interceptor<KKDownloadRequest>> =CopyOnWriteArrayList<Interceptor<KKDownloadRequest>>()
    val installApkInterceptors: CopyOnWriteArrayList<Interceptor<KKDownloadRequest>> =CopyOnWriteArrayList<Interceptor<KKDownloadRequest>>()
    val openApkInterceptors :CopyOnWriteArrayList<Interceptor<KKDownloadRequest>> =CopyOnWriteArrayList<Interceptor<KKDownloadRequest>>()
    val  cancelTaskInterceptors:CopyOnWriteArrayList<Interceptor<KKDownloadRequest>> =CopyOnWriteArrayList<Interceptor<KKDownloadRequest>>()

    /**
     * Running this during construction puts the built-ins at the head of their lists, ahead of
     * anything added later through the register methods.
     */
    init {
        initInterceptors()
    }

    /**
     * Only the start, resume and install lists get built-in entries; the pause, open and cancel
     * lists start empty and hold only registered interceptors.
     */
    private fun initInterceptors() {
        initStartDownloadInterceptor()
        initResumeDownloadInterceptor()
        initInstallApkInterceptor()
    }

    /**
     * 初始化开始下载的拦截器
     */
    private fun initStartDownloadInterceptor() {
        // These are added in this order and handed to the chain in the same order, ahead of
        // registered and per-request start interceptors.
        startDownloadInterceptors.add(ParamCheckInterceptor())                    // 参数检查
        startDownloadInterceptors.add(DownloadCheckerInterceptor())               // 下载检测, 判断是否应该继续执行下载
        startDownloadInterceptors.add(PhoneSpaceCheckInterceptor())               // 手机空间检测
        startDownloadInterceptors.add(NetStatusCheckInterceptor())                // 网络状态检测
    }

    /**
     * 初始化恢复下载拦截器
     */
    private fun initResumeDownloadInterceptor() {
        // Resume only rechecks the network, not parameters, phone space or install state; this is
        // a separate instance from the one in the start list.
        resumeDownloadInterceptors.add(NetStatusCheckInterceptor())
    }

    private fun initInstallApkInterceptor() {
        installApkInterceptors.add(PhoneSpaceInstallCheckInterceptor())
    }

    /**
     * 注册开始下载的拦截器
     *
     * @param interceptor 下载时候的拦截器
     */
    @Synchronized
    fun registerStartDownloadInterceptors(interceptor: StartDownloadInterceptor?): DownLoaderInterceptorManager {
        // A null interceptor is ignored, but this is still returned so calls can be chained, e.g.
        // instance.registerStartDownloadInterceptors(a).registerPauseDownloadInterceptors(b);
        // registering the same instance twice adds it twice.
        if (interceptor != null) {
            startDownloadInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册下载的拦截器
     *
     * @param interceptor 下载时候的拦截器
     */
    @Synchronized
    fun registerStartDownloadInterceptors(interceptor: StartDownloadUIInterceptor?): DownLoaderInterceptorManager {
        // The UI variant goes into the same list as the non-UI overload; the overload is picked at
        // compile time from the argument's declared type.
        if (interceptor != null) {
            startDownloadInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册恢复下载的拦截器
     */
    @Synchronized
    fun registerResumeDownloadInterceptors(interceptor: ResumeDownloadInterceptor?): DownLoaderInterceptorManager {
        if (interceptor != null) {
            resumeDownloadInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册恢复下载的拦截器
     */
    @Synchronized
    fun registerResumeDownloadInterceptors(interceptor: ResumeDownloadUIInterceptor?): DownLoaderInterceptorManager {
        if (interceptor != null) {
            resumeDownloadInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册暂停下载的拦截器
     */
    @Synchronized
    fun registerPauseDownloadInterceptors(interceptor: PauseDownloadInterceptor?): DownLoaderInterceptorManager {
        if (interceptor != null) {
            pauseDownloadInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册暂停下载的拦截器
     */
    @Synchronized
    fun registerPauseDownloadInterceptors(interceptor: PauseDownloadUIInterceptor?): DownLoaderInterceptorManager {
        if (interceptor != null) {
            pauseDownloadInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册打开apk的拦截器
     */
    @Synchronized
    fun registerOpenAPkInterceptors(interceptor: OpenApkInterceptor?): DownLoaderInterceptorManager {
        if (interceptor != null) {
            openApkInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册打开apk的拦截器
     */
    fun registerOpenAPkInterceptors(interceptor: OpenApkUiInterceptor?): DownLoaderInterceptorManager {
        if (interceptor != null) {
            openApkInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册安装APK的拦截器
     */
    @Synchronized
    fun registerInstallApkInterceptors(interceptor: InstallApkInterceptor?): DownLoaderInterceptorManager {
        if (interceptor != null) {
            installApkInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册安装APK的拦截器
     */
    @Synchronized
    fun registerInstallApkInterceptors(interceptor: InstallApkUiInterceptor?): DownLoaderInterceptorManager {
        if (interceptor != null) {
            installApkInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册取消下载的拦截器
     */
    @Synchronized
    fun registerCancelDownloadInterceptors(interceptor: CancelDownloadTaskInterceptor?) :DownLoaderInterceptorManager{
        if (interceptor != null) {
            cancelTaskInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 注册取消下载的拦截器
     */
    @Synchronized
    fun registerCancelDownloadInterceptors(interceptor: CancelDownloadTaskUiInterceptor?) :DownLoaderInterceptorManager{
        if (interceptor != null) {
            cancelTaskInterceptors.add(interceptor)
        }
        return this
    }

    /**
     * 开始下载操作的拦截器
     */

    fun startDownloadChainProceed(operation: DownloaderOperation, action: (DownloaderOperation) -> Unit) {
        // The action receives the same operation object, invoked from the chain's success
        // callback.
        proceed(OPERATION_TYPE_START_DOWNLOAD, operation, action)
    }

    /*恢复下载的拦截器操作，判断当前网络状态， 是否继续下载*/
    fun resumeDownloadChainProceed(operation: DownloaderOperation, action: (DownloaderOperation) -> Unit) {
        proceed(OPERATION_TYPE_RESUME_DOWNLOAD, operation, action)
    }

    /**
     * 暂停操作的拦截器
     */
    fun pauseDownloadChainProceed(operation: DownloaderOperation, action: (DownloaderOperation) -> Unit) {
        proceed(OPERATION_TYPE_PAUSE_DOWNLOAD, operation, action)
    }

    /**
     * 取消下载操作的拦截器
     */
    fun cancelDownloadChainProceed(operation: DownloaderOperation, action: (DownloaderOperation) -> Unit) {
        proceed(OPERATION_TYPE_CANCEL_TASK, operation, action)
    }

    /**
     * 安装apk进度的拦截器
     */
    fun installDownloadChainProceed(operation: DownloaderOperation, action: (DownloaderOperation) -> Unit) {
        proceed(OPERATION_TYPE_INSTALL_APK, operation, action)
    }


    /**
     * A new Chain is built on every call, so concurrent operations do not share chain state; the
     * chain carries operation.downloadRequest, while the action gets the whole operation.
     */
    private fun proceed(operationType: Int, operation: DownloaderOperation, action: (DownloaderOperation) -> Unit) {
        Chain<KKDownloadRequest>()
                .addInterceptors(getTotalInterceptors(operationType, operation))
                .start(operation.downloadRequest, object : ChainCallback<KKDownloadRequest> {
                    override fun onSuccess(data: KKDownloadRequest) {
                        action.invoke(operation)
                    }

                    // On failure only the message is logged (it reads null when throwable is
                    // null); the action is not invoked and the caller gets no other signal.
                    override fun onFailed(throwable: Throwable?) {
                        DownloadLogger.e(TAG, "proceed chain error: " + throwable?.message)
                    }
                })
    }

    /**
     * Returns a new ArrayList each time: shared entries for the type first, then the request's own
     * downloadInterceptors filtered by that type's non-UI interface. Example for start with one
     * registered X and a request carrying Y (a StartDownloadInterceptor) and Z (only a
     * PauseDownloadInterceptor): ParamCheck, DownloadChecker, PhoneSpaceCheck, NetStatusCheck, X,
     * Y; Z is left out.
     */
    private fun getTotalInterceptors(operationType: Int, operation: DownloaderOperation): List<Interceptor<KKDownloadRequest>> {
        val interceptorList: MutableList<Interceptor<KKDownloadRequest>> = ArrayList()
        // There is no else branch, so a type code outside 0 to 5 yields an empty list.
        when (operationType) {
            OPERATION_TYPE_START_DOWNLOAD -> {
                interceptorList.addAll(startDownloadInterceptors)
                val dynamicInterceptors = operation.downloadRequest.downloadInterceptors
                // filterIsInstance keeps only request interceptors implementing
                // StartDownloadInterceptor; other kinds stay on the request for their own
                // operation.
                val filteredDynamicInterceptors = dynamicInterceptors.filterIsInstance<StartDownloadInterceptor>()
                interceptorList.addAll(filteredDynamicInterceptors)
            }
            OPERATION_TYPE_RESUME_DOWNLOAD -> {
                interceptorList.addAll(resumeDownloadInterceptors)
                val dynamicInterceptors = operation.downloadRequest.downloadInterceptors
                val filteredDynamicInterceptors = dynamicInterceptors.filterIsInstance<ResumeDownloadInterceptor>()
                interceptorList.addAll(filteredDynamicInterceptors)
            }
            OPERATION_TYPE_PAUSE_DOWNLOAD -> {
                interceptorList.addAll(pauseDownloadInterceptors)
                val dynamicInterceptors = operation.downloadRequest.downloadInterceptors
                val filteredDynamicInterceptors = dynamicInterceptors.filterIsInstance<PauseDownloadInterceptor>()
                interceptorList.addAll(filteredDynamicInterceptors)
            }
            OPERATION_TYPE_OPEN_APK -> {
                interceptorList.addAll(openApkInterceptors)
                val dynamicInterceptors = operation.downloadRequest.downloadInterceptors
                val filteredDynamicInterceptors = dynamicInterceptors.filterIsInstance<OpenApkInterceptor>()
                interceptorList.addAll(filteredDynamicInterceptors)
            }
            OPERATION_TYPE_INSTALL_APK -> {
                interceptorList.addAll(installApkInterceptors)

                val dynamicInterceptors = operation.downloadRequest.downloadInterceptors
                val filteredDynamicInterceptors = dynamicInterceptors.filterIsInstance<InstallApkInterceptor>()
                interceptorList.addAll(filteredDynamicInterceptors)
            }

            OPERATION_TYPE_CANCEL_TASK->{
                interceptorList.addAll(cancelTaskInterceptors)

                val dynamicInterceptors = operation.downloadRequest.downloadInterceptors
                val filteredDynamicInterceptors = dynamicInterceptors.filterIsInstance<CancelDownloadTaskInterceptor>()
                interceptorList.addAll(filteredDynamicInterceptors)
            }

        }

        return interceptorList
    }

    /**
     * 打开apk操作的拦截器
     */
    fun openApkChainProceed(operation: DownloaderOperation, action: (DownloaderOperation) -> Unit) {
        // This follows the same flow as the other entry points, using the open-APK list.
        proceed(OPERATION_TYPE_OPEN_APK, operation, action)
    }


    companion object {
        /**
         * Volatile so that the first, unlocked read in instance sees a fully constructed manager
         * published by another thread.
         */
        @Volatile
        private var interceptorManager: DownLoaderInterceptorManager? = null

        /**
         * These codes only select a branch in getTotalInterceptors, so their values just need to
         * be distinct.
         */
        private const val OPERATION_TYPE_INSTALL_APK = 3 //安装apk的拦截器
        private const val OPERATION_TYPE_CANCEL_TASK = 5 //取消下载的拦截器

        private const val OPERATION_TYPE_OPEN_APK = 4 //打开apk的拦截器
        private const val OPERATION_TYPE_PAUSE_DOWNLOAD = 2 //暂停操作的拦截器
        private const val OPERATION_TYPE_RESUME_DOWNLOAD = 1 //恢复下载操作的拦截器
        private const val OPERATION_TYPE_START_DOWNLOAD = 0  //开启下载的拦截器

        const val TAG = "DownLoaderInterceptorManager"

        @JvmStatic
        val instance: DownLoaderInterceptorManager
            get() {
                // Double-checked locking: the outer check skips the lock once the manager exists,
                // and the inner check stops two threads that both saw null from building two
                // managers.
                if (interceptorManager == null) {
                    synchronized(DownLoaderInterceptorManager::class.java) {
                        if (interceptorManager == null) {
                            interceptorManager = DownLoaderInterceptorManager()
                        }
                    }
                }
                // The value is non-null here because either it was already set or the locked block
                // just assigned it.
                return interceptorManager!!
            }
    }
}
