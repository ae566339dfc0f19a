/*
 * Toast contract built on the child-view contract: readable and writable text, an attach hook, a
 * finish display time, and cleanup.
 */
package com.cyvetec.library.ui.view.refreshlayout

interface IPullToLoadToast : IPullLayoutChildView {
    /**
     * 显示文案（读写）
     */
    var toastText: String?

    /**
     * 附加到窗口时调用，默认空实现
     */
    fun onAttachToWindow() {

    }

    /**
     * 返回显示耗时间
     */
    fun onFinish(): Int

    /**
     * 释放
     */
    fun release()
}
