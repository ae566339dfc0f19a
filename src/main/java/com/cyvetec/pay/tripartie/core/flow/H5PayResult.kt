/*
 * Holds the status and payment method that are sent back to an H5 caller, plus a helper that
 * builds the payment part from a PayType.
 */
package com.cyvetec.pay.tripartie.core.flow

import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.library.base.proguard.IKeepClass

class H5PayResult : IKeepClass {

    /**
     * Stays at -1 until the sender sets a status code.
     */
    var pay_status: Int = -1

    var pay_payment: H5Payment = H5Payment()

    companion object {

        // A null PayType, or one without payType or title, yields type 0 and the fallback name.
        fun fromPayType(type: PayType?): H5Payment {
            return H5Payment().apply {

                this.type = type?.payType ?: 0

                name = type?.title ?: "无支付方式"
            }
        }
    }
}
