/*
 * Walks a chain of ContextWrapper objects through baseContext until it reaches an Activity. If it
 * finds none, it returns the innermost non-wrapper context, or null.
 */
package com.cyvetec.pay.member.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

class ContextHelper {
    companion object {
        fun unwrapContext(context: Context?): Context? {
            if (context is Activity) {
                return context
            } else if (context is ContextWrapper) {
                return unwrapContext(context.baseContext)
            }
            return context
        }
    }
}
