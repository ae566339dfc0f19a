/*
 * Factory methods that return a PayCommonSuccessDialog.Builder preset with drawables, or null when
 * the given context is null. Each one sets the rotating light image; the members and VIP variants
 * also set a card background.
 */
package com.cyvetec.pay.member.ui.view.dialog

import android.content.Context

import com.cyvetec.library.client.pay.abs.R

/**
 * 支付 Dialog 相关封装
 */
class PayDialogBuilderHelp {
    companion object {

        /**
         * 会员服务专用
         */
        fun createMembersBuilder(context: Context?): PayCommonSuccessDialog.Builder? {
            // Callers must handle the null return, since a null context yields no builder.
            return context?.let {
                PayCommonSuccessDialog.Builder(context).setBackgroundRes(R.drawable.recharge_succeed_light)
                    .setContentBackgroundRes(R.drawable.bg_popup_members)
            }
        }

        fun createVipBuilder(context: Context?): PayCommonSuccessDialog.Builder? {
            return context?.let {
                PayCommonSuccessDialog.Builder(context).setBackgroundRes(R.drawable.recharge_succeed_light)
                    .setContentBackgroundRes(R.drawable.bg_vip_dialog_top)
            }
        }

        /** KKB recharge success dialogs: the rotating light alone. */
        fun getBuilder(context: Context?): PayCommonSuccessDialog.Builder? =
            context?.let { PayCommonSuccessDialog.Builder(it).setBackgroundRes(R.drawable.recharge_succeed_light) }

        /**
         * Identical to getBuilder, so banner dialogs get the same light-only builder.
         */
        fun getBannerBuilder(context: Context?): PayCommonSuccessDialog.Builder? = getBuilder(context)

    }
}
