/*
 * Builds IBusinessController instances for a hybrid page. Construction registers every route class
 * that ARouter lists for IBusinessController into a processor, setPresenter supplies the presenter
 * to inject, and getController picks a controller by the param's serviceType. When no class is
 * registered for that type, getController falls back to a loader-provided service. setPresenter
 * should be called first, because the fallback reads the lateinit presenter, which throws if it is
 * unset.
 */
package com.cyvetec.library.webview.biz.controller

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.webview.model.HybridParam
import com.library.hybrid.sdk.IHybridPresenter

class BusinessControllerFactory {
    private val processor = BusinessControllerProcessor()
    private lateinit var presenter: IHybridPresenter

    init {
        // 加载路由注册
        val bizType = IBusinessController::class.qualifiedName
        val routerConstructorMap = ARouter.getInstance().getRouteClasses(bizType)
        for ((key, value) in routerConstructorMap) {
            processor.registerController(key, value as Class<out IBusinessController>)
        }
    }

    fun setPresenter(presenter: IHybridPresenter) {
        this.presenter = presenter
        processor.registerPresenter(presenter)
    }

    fun getController(params: HybridParam): IBusinessController {
        // If serviceType has no registered class, the service named
        // businesscontroller_name_service creates the controller with the presenter.
        return processor.createController(params.serviceType)
            ?: KKServiceLoader.getServiceByClass(
                IBussinessControllerService::class.java,
                "businesscontroller_name_service"
            )?.createController(presenter) as IBusinessController
    }
}
