/*
 * Function object that dismisses the dialog it is invoked with, used to cancel the part-read
 * dialog.
 */
package com.cyvetec.pay.comic.layer.consume.view

import com.cyvetec.library.ui.KKDialog

/**
 * 部分阅读弹框的 取消
 */
internal object CommonPayLayerDismissPartReadDialog :(KKDialog) -> Unit{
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
