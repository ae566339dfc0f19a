/*
 * Holds two registries: route keys mapped to controller classes, and presenter instances keyed by
 * their concrete class. createController instantiates the class registered for a key through its
 * no-arg constructor. It then walks up the controller's superclasses and fills each field
 * annotated with HybridPresenter whose declared type exactly matches a registered presenter's
 * class. Registering again under an existing key replaces the earlier entry.
 */
package com.cyvetec.library.webview.biz.controller

import com.library.hybrid.sdk.HybridPresenter
import com.library.hybrid.sdk.IHybridPresenter

import java.util.LinkedHashMap

class BusinessControllerProcessor {

    private val presenters: MutableMap<Class<out IHybridPresenter>, IHybridPresenter> = LinkedHashMap()
    private val controllerClasses: MutableMap<String, Class<out IBusinessController>> = LinkedHashMap()

    fun registerController(eventName: String, eventClazz: Class<out IBusinessController>) {
        controllerClasses[eventName] = eventClazz
    }

    fun registerPresenter(presenter: IHybridPresenter) {
        // Presenters are keyed by runtime class, so a field typed as an interface or supertype
        // finds no match.
        presenters[presenter.javaClass] = presenter
    }

    /**
     * Returns null when the key is null or has no registered class.
     */
    fun createController(sync: String?): IBusinessController? {
        if (sync != null) {
            val controllerClass = controllerClasses[sync]
            if (controllerClass != null) {
                val controller = controllerClass.newInstance() as IBusinessController
                injectPresenters(controller)
                return controller
            }
        }
        return null
    }

    private fun injectPresenters(controller: IBusinessController) {
        var clazz: Class<*>? = controller.javaClass
        // 因为BusinessController中有公共基类的Presenter，所以要沿父类向上遍历
        while (clazz != null && IBusinessController::class.java.isAssignableFrom(clazz)) {
            val fields = clazz.declaredFields
            for (field in fields) {
                if (field.isAnnotationPresent(HybridPresenter::class.java)) {
                    val type = field.type
                    val presenter = presenters[type]
                    if (presenter != null) {
                        // Accessibility is needed for private fields; annotated fields with no
                        // matching presenter keep their current value.
                        field.isAccessible = true
                        field.set(controller, presenter)
                    }
                }
            }
            clazz = clazz.superclass as Class<out IBusinessController>
        }
    }
}
