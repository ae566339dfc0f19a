/*
 * Runs every IParamHandler registered with KKServiceLoader over a page's param. For each
 * registered entry it fetches the handler, reflectively sets the given presenter into its
 * @HybridPresenter fields, then calls handleParam, so injection comes before handling. Field
 * lookup walks the handler's class chain, so annotated fields declared in base classes such as
 * BaseParamHandler are filled too.
 */
package com.cyvetec.client.library.page.biz.paramhandler

import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.webview.model.HybridParam
import com.library.hybrid.sdk.HybridPresenter
import com.library.hybrid.sdk.IHybridPresenter

/**
 * 页面的Param处理的工厂类，通过KKServiceLoader来SPI获取Param的Handler
 */
class ParamHandlerFactory{

    fun handleParams( presenter: IHybridPresenter, mParam: HybridParam) {
        val qualifiedName = IParamHandler::class.qualifiedName
        // The interface's qualified name is the key under which handlers are registered and looked
        // up.
        qualifiedName?.let {
            val bizClassMap =
                KKServiceLoader.getBizClassMap(it)
            // Handlers run in the map's iteration order; an empty map means no handler runs.
            bizClassMap.forEach { entry ->
                val pageHandler =
                    KKServiceLoader.getService(it, entry.key) as IParamHandler?
                //注入Handler中的对应的Presenter
                injectPresenter(pageHandler, presenter)
                // A null service is skipped here; injectPresenter also does nothing for it because
                // its class starts as null.
                pageHandler?.handleParam(mParam)
            }
        }

    }

    /**
     * 将[IParamHandler]及其父类中所有的带有[HybridPresenter]注解的field
     * 均进行Presenter的赋值
     */
    private fun injectPresenter( handler: IParamHandler?, presenter: IHybridPresenter){
        var clazz: Class<out IParamHandler>? = handler?.javaClass
        // Walks up from the concrete class, for example a subclass and then BaseParamHandler, and
        // stops at the first superclass that no longer implements IParamHandler.
        while (clazz != null && IParamHandler::class.java.isAssignableFrom(clazz)) {
            for (field in clazz.declaredFields) {
                if (field.isAnnotationPresent(HybridPresenter::class.java)) {
                    field.isAccessible = true
                    // declaredFields is read separately for each class, so private annotated
                    // fields of superclasses are set on the same handler instance.
                    field.set(handler, presenter)
                }
            }
            clazz = clazz.superclass as Class<out IParamHandler>
        }
    }

}
