/*
 * Abstract payment base whose subclasses connect through an Activity and start payment from an
 * order string.
 */
package com.cyvetec.library.pay.api.google

import android.app.Activity

import com.cyvetec.library.pay.api.KKBasePay

abstract class GooglePay : KKBasePay() {
    abstract fun connect(activity: Activity)
    abstract fun startPay(orderInfo: String)
}
