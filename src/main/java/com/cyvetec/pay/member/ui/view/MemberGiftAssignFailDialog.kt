/*
 * Shows a full-screen dialog from the pay_dialog_gift_failed layout, where the close icon and the
 * OK button both simply dismiss it.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.ui.dialog.BaseDialog

/**
 * 会员-分配VIP礼包失败弹窗
 *
 */
class MemberGiftAssignFailDialog : BaseDialog {
    constructor(context: Context) : super(context, R.style.DialogFullscreen) {
        setContentView(R.layout.pay_dialog_gift_failed)
        // These lookups run after setContentView, so both ids are found inside the inflated
        // layout.
        findViewById<ImageView>(R.id.closeIcon).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            dismiss()
        }
    }
}
