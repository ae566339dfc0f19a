/*
 * Receives share-panel actions: a click on the dialog, or on one of its views.
 */
package com.cyvetec.library.share.biz

import android.content.DialogInterface
import android.view.View

/**
 * 负责处理分享面板上的Action
 */
interface ShareDialogCallback {
    fun onDialogClick(dialog: DialogInterface)
    fun onDialogViewClick(dialog: DialogInterface, item: View)
}
