/*
 * Exposes a native ad's view, root group, root view and operation type to templates and platforms.
 */
package com.cyvetec.library.ad.nativ.view

import android.view.View
import android.view.ViewGroup

interface INativeViewOperation {
    fun getView(): View
    fun getRootViewGroup(): ViewGroup
    fun getRootView2(): View
    fun getOperationType(): NativeViewOperationType

}
