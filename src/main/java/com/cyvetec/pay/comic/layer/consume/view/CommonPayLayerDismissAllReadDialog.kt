/*
 * Function object that dismisses whichever dialog it is invoked with, used to close the all-read
 * dialog.
 */
package com.cyvetec.pay.comic.layer.consume.view

import com.cyvetec.library.ui.KKDialog

/**
 * 全部阅读弹框的 关闭
 */
internal object CommonPayLayerDismissAllReadDialog :(KKDialog) -> Unit{
    override fun invoke(dialog: KKDialog) {
        dismissDialog(dialog)
    }

    /**
     * 关闭弹框
     */
    fun dismissDialog(dialog: KKDialog) {
        dialog.dismiss()
    }

}
