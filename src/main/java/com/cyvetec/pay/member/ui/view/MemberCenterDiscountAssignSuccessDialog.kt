package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.widget.ImageView
import butterknife.ButterKnife
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.pay.member.model.MemberDiscountAssignResponse
import com.cyvetec.pay.member.util.MemberCenterActionHelper

/**
 * 会员中心满减券领取成功弹窗：展示券面额与使用说明，按钮跳往券的使用页
 */
class MemberCenterDiscountAssignSuccessDialog(context: Context) : BaseDialog(context, R.style.DialogFullscreen) {

    lateinit var couponAmount: KKTextView
    lateinit var couponDesc: KKTextView
    lateinit var button: KKTextView
    lateinit var closeIcon: ImageView

    init {
        // The layout must be set before ButterKnife.bind looks up views in it.
        setContentView(R.layout.dialog_member_center_discount_assign_success)
        ButterKnife.bind(this)
        closeIcon.setOnClickListener { dismiss() }
    }

    fun bindData(response: MemberDiscountAssignResponse) {
        // A missing amount shows as "0".
        couponAmount.text = (response.couponAmount ?: 0L).toString()
        couponDesc.text = response.spendCouponText
        // Each bindData replaces the button's click handler.
        button.setOnClickListener {
            MemberCenterActionHelper.openMemberCenter(context, response.buttonActionTarget, "MembershipCenter")
            dismiss()
        }
    }
}
