/*
 * Picks the pay-channel dialog class from an integer kind and returns null when no context is
 * given.
 */
package com.cyvetec.pay.tripartie.paytype.dialog

import android.content.Context

/**
 *
 * 充值弹窗工厂
 */

class PayTypeChooseDialogFactory {
    companion object {
        fun createDialog(payTypeKind: Int, context: Context?): BasePayChooseDialog? {
            context ?: return null
            // Kind 1 gives the membership dialog and 0 the KKB dialog; any other value, such as 5,
            // gives a PayTypesChooseDialog that keeps the kind for its adapter.
            return when {
                payTypeKind == 1 -> VipRechargeDialogV2(context)
                payTypeKind == 0 -> KKBRechargeeDialogV2(context)
                else -> PayTypesChooseDialog(context, payTypeKind)
            }
        }
    }
}
