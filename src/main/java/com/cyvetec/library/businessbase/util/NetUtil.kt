/*
 * Resolves a UIContext from either a BaseView or an Android Context. getUiContext(Context)
 * succeeds only when the context itself is a BaseActivity. findUiContext also unwraps
 * ContextWrapper layers recursively, so it can reach a BaseActivity behind a wrapped context; both
 * return null when nothing matches.
 */
package com.cyvetec.library.businessbase.util

import android.content.Context
import android.content.ContextWrapper
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.businessbase.mvp.BaseView
import com.cyvetec.library.businessbase.ui.BaseActivity

/**
 * NetUtil
 *
 */
class NetUtil {
    companion object {
        /**
         * get ui context
         *
         * @param view base view
         * @return ui context
         */
        @JvmStatic
        fun getUiContext(view: BaseView?): UIContext<*>? {
            return view?.uiContext
        }

        /**
         * get ui context
         *
         * @param context 带ui context的context
         * @return ui context
         */
        @JvmStatic
        fun getUiContext(context: Context?): UIContext<*>? {
            return context as? BaseActivity
        }

        @JvmStatic
        fun findUiContext(context: Context?): UIContext<*>? {
            // Branches are tried in order, so a context that is both a BaseActivity and a
            // ContextWrapper is returned as it is instead of being unwrapped.
            return when (context) {
                is BaseActivity -> {
                    context
                }
                is ContextWrapper -> {
                    findUiContext(context.baseContext)
                }
                else -> {
                    null
                }
            }
        }
    }
}
