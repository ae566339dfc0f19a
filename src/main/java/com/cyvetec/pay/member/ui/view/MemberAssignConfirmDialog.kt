/*
 * Shows a full-screen confirmation dialog filled from a MemberTimeFreeTopicDialogVO and reports
 * the pressed button through clickBtn. The init block sets the layout, then fills the views, then
 * wires the buttons, and both buttons close the dialog before calling back.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.pay.member.model.MemberTimeFreeTopicDialogVO
import kotlinx.android.synthetic.main.pay_dialog_gift_assign_confirm.*

/**
 * 会员赠送二次确认弹窗
 *
 */
class MemberAssignConfirmDialog(
    context: Context,
    private val param: MemberTimeFreeTopicDialogVO,
    var clickBtn: (Int) -> Unit
) : BaseDialog(context, R.style.DialogFullscreen) {
    init {
        setContentView(R.layout.pay_dialog_gift_assign_confirm)
        bindViews()
        bindButtons()
    }

    private fun bindViews() {
        FrescoImageHelper.create().load(param.title)
            .scaleType(KKScaleType.CENTER_CROP)
            .into(topicImage)
        topicImage.hierarchy.roundingParams = KKRoundingParam.ofRadius(4.dp)

        // The VO's subtitle goes into the title view and its buttonText into the description view.
        title.text = param.subtitle
        description.text = param.buttonText
    }

    private fun bindButtons() {
        cancelBtn.setOnClickListener {
            dismiss()
            // Cancel reports 1 and confirm reports 2.
            clickBtn(1)
        }
        okBtn.setOnClickListener {
            dismiss()
            clickBtn(2)
        }
    }

    companion object {}
}
