/*
 * Lists two award banner kinds, each with a type number and label.
 */
package com.cyvetec.pay.kkb.recharge.view.award

enum class KKBAwardType(val type: Int, val businessName: String? = null) {
    KKBAwardMultiPresent(0, "多充多送banner"),
    KKBAwardRechargePresent(1, "买赠banner")
}
