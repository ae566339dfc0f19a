/*
 * Abstract payment base whose subclasses supply support checks, reconnection, an availability flag
 * and owned-purchase queries. The support check and the purchase query report through callbacks
 * rather than return values.
 */
package com.cyvetec.library.pay.api.hw

import android.app.Activity

import com.cyvetec.library.pay.api.KKBasePay

abstract class HuawaiPay:KKBasePay() {
    /**
     * 判断权益性是否支持
     */
    abstract fun checkIapSupport(activity: Activity, reqEntitlement: Boolean , callback : (Boolean)->Unit)

    /**
     * reconnect iap client
     */
    abstract fun connect(context: Activity)

    abstract fun isAvailable():Boolean

    /**
     * query pay info
     */
    abstract fun queryOwnedPurchases(type: Int /*PRODUCT_TYPE_CONSUMABLE PRODUCT_TYPE_AUTOSUB*/, callback: (data: HwOwnedPurchagesResult) -> Unit)
}
