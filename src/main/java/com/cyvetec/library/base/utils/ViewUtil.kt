/*
 * Binds views to UIContext objects in a weak map and finds the nearest binding by walking up the
 * parent chain. When no binding is found, it falls back to the view's own context. callbackOrPost
 * uses this lookup to wrap a value with CallbackUtil.holderProxy before handing it to block. When
 * the view is not attached and no context is given, that step is deferred with view.post.
 */
package com.cyvetec.library.base.utils

import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.base.ui.ICallbackHolder
import com.cyvetec.library.base.ui.UIContext
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object ViewUtil {

    /**
     * Weak keys and weak values mean a binding keeps neither the view nor the context alive. A
     * value may be cleared while its view still lives.
     */
    private val contextMap = WeakHashMap<View, WeakReference<UIContext<out Any?>>>()

    @JvmStatic
    fun bindContext(view: View, context: UIContext<out Any?>) {
        contextMap[view] = WeakReference(context)
    }

    @JvmStatic
    fun unbindContext(view: View) {
        contextMap.remove(view)
    }

    @JvmStatic
    fun findContext(view: View?): UIContext<out Any?>? {
        var context: UIContext<out Any?>? = null
        if (view != null) {
            var contextRef = contextMap[view]
            var tempView: View = view
            var parentView = getParentGroup(tempView)
            // Stops at the first bound ancestor or at the top of the ViewGroup chain. tempView
            // ends as that ancestor or as the topmost view reached.
            while (contextRef == null && parentView != null) {
                tempView = parentView
                contextRef = contextMap[tempView]
                parentView = getParentGroup(tempView)
            }
            context = contextRef?.get()
            // The fallback uses the context of tempView, the last view reached, when no reference
            // was found or its referent was already collected.
            if (context == null) {
                (tempView.context as? UIContext<out Any?>)?.let {
                    context = it
                }
            }
        }
        return context
    }

    @JvmStatic
    fun <T : Any> callbackOrPost(value: T?, view: View, context: UIContext<out Any?>?, block: (T?) -> Unit) {
        if (value != null) {
            // A value that already has a cached proxy is passed through unwrapped.
            if (CallbackUtil.getCachedProxy(value) != null) {
                block(value)
            } else if (context != null) {
                block(CallbackUtil.holderProxy(value, context as ICallbackHolder))
            } else if (isViewAttached(view)) {
                block(CallbackUtil.holderProxy(value, findContext(view) as ICallbackHolder?))
            } else {
                // When the view is not attached its parents may be missing, so the lookup is
                // deferred to a posted runnable that runs later.
                view.post {
                    block(CallbackUtil.holderProxy(value, findContext(view) as ICallbackHolder?))
                }
            }
        } else {
            // A null value reaches block as null, without a proxy.
            block(value)
        }
    }

    @JvmStatic
    fun collectContexts(view: View?): List<UIContext<out Any?>> {
        val list = mutableListOf<UIContext<out Any?>>()
        var resultView: View? = view
        while (resultView != null) {
            contextMap[resultView]?.get()?.let {
                // Inserting at index 0 gives a root-first order: a view bound to A inside a parent
                // bound to B yields [B, A].
                list.add(0, it)
            }
            resultView = resultView.parent as? ViewGroup
        }
        return list
    }

    @JvmStatic
    fun getParentGroup(view: View?): ViewGroup? {
        if (view == null) {
            return null
        }
        return view.parent as? ViewGroup ?: null
    }

    @JvmStatic
    fun isViewAttached(view: View?): Boolean {
        if (view == null) {
            return false
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.isAttachedToWindow
        } else {
            // Below API 19 there is no isAttachedToWindow, so the mAttachInfo field is read
            // through ReflectUtils. Only a value equal to true counts as attached.
            val attachInfo: Boolean? = ReflectUtils.getFieldValue(view.javaClass, view, "mAttachInfo")
            attachInfo == true
        }
    }
}
