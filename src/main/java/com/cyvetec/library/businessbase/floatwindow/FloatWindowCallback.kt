/*
 * Callbacks for a float window being shown, dismissed, or failing with a reason.
 */
package com.cyvetec.library.businessbase.floatwindow

/**
 * 浮窗执行回调处理
 */
interface FloatWindowCallback {

    fun onShown()

    fun onDismissed(reason: FloatWindowReason)

    fun onFailed(reason: FloatWindowReason)
}
