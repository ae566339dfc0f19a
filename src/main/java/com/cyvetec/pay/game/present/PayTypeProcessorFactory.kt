/*
 * Pairs each payment type code from H5GamePayEvent with the class of the process that handles it.
 */
package com.cyvetec.pay.game.present

import com.cyvetec.pay.game.event.H5GamePayEvent

enum class PayTypeProcessorFactory(var payType: Int, var clazz: Class<*>) {
    KKB_PAY(H5GamePayEvent.kkbPayType, H5GameKKBPayProcess::class.java), RMB_PAY(H5GamePayEvent.rmbPayType, H5GameRmbPayProcess::class.java);

    companion object {}
}
