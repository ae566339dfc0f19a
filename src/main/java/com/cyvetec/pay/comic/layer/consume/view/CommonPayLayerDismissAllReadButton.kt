/*
 * Function object for the all-read dialog's button; invoking it with a dialog and the clicked view
 * dismisses that dialog.
 */
package com.cyvetec.pay.comic.layer.consume.view

import android.view.View
import com.cyvetec.library.ui.KKDialog

/**
 * 全部阅读弹框按钮点击的 关闭
 */
internal object CommonPayLayerDismissAllReadButton :(KKDialog,View) -> Unit{
    override fun invoke(dialog: KKDialog,view: View) {
        dismissDialog(dialog,view)
    }

    /**
     * 关闭弹框
     */
    fun dismissDialog(dialog: KKDialog,view: View) {
        dialog.dismiss()
    }

}
