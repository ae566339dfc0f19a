/*
 * Gives empty bodies for every FloatWindowCallback method, so subclasses override only those they
 * need.
 */
package com.cyvetec.library.businessbase.floatwindow

/**
 * 浮窗执行回调处理
 */
open class FloatWindowCallbackAdapter : FloatWindowCallback {

    override fun onShown() {

    }

    override fun onDismissed(reason: FloatWindowReason) {

    }

    override fun onFailed(reason: FloatWindowReason) {

    }
}
