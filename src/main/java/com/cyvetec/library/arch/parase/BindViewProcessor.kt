/*
 * Fills fields annotated with @ViewByRes with views looked up in a root view by the annotation's
 * id. Each inflateView overload passes every class that ReflectUtil.forEachSuperclass yields for
 * the object and its given base type to bindFields. bindFields handles only the fields declared on
 * that one class.
 */
package com.cyvetec.library.arch.parase

import android.view.View

import com.cyvetec.library.arch.annotation.ViewByRes
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.arch.base.BaseMvpView
import com.cyvetec.library.arch.util.ReflectUtil

class BindViewProcessor {
    companion object {

        fun inflateView(rootView: View, module: BaseModule<*, *>) {
            ReflectUtil.forEachSuperclass(module, BaseModule::class.java) { bindFields(it, rootView, module) }
        }

        fun inflateView(rootView: View, mvpView: BaseMvpView<*>) {
            ReflectUtil.forEachSuperclass(mvpView, BaseMvpView::class.java) { bindFields(it, rootView, mvpView) }
        }

        // Assigns the view found by each @ViewByRes field's resource id to that field
        private fun bindFields(c: Class<*>?, view: View, o: Any) {
            if (c == null) return
            // declaredFields lists only the fields declared on c itself, private ones included,
            // which is why the callers walk the superclasses.
            c.declaredFields?.forEach {
                if (it.isAnnotationPresent(ViewByRes::class.java)) {
                    // findViewById returns null for an id not in the tree, and the !! turns that
                    // into a NullPointerException, so every annotated id must exist under the root
                    // view.
                    val view: View = view.findViewById<View>(it.getAnnotation(ViewByRes::class.java).value)!!
                    ReflectUtil.setFieldValue(it, o, view)
                } else if (it.isAnnotationPresent(ViewByRes::class.java)) {
                    val view: View = view.findViewById<View>(it.getAnnotation(ViewByRes::class.java).value)!!
                    ReflectUtil.setFieldValue(it, o, view)
                }
            }
        }
    }
}
