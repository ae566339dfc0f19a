/*
 * Carries the page, dialog type, recharge result and retry callback for a payment error dialog.
 */
package com.cyvetec.pay.tripartie.param

import com.cyvetec.library.pay.api.RechargeResult

class PayErrorDialogParam {
    var page: RechargePage? = null
    var dialogType: Int = 0
    var rechargeResult: RechargeResult? = null
    var retryAction: () -> Unit = {}
}
