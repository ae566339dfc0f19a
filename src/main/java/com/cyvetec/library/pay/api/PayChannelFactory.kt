/*
 * Looks up payment channels through ARouter under pay_channel, keyed by the pay type as a decimal
 * string, so payType 6 becomes "6".
 */
package com.cyvetec.library.pay.api

import com.cyvetec.android.arouter.launcher.ARouter

/**
 * @description: 充值渠道工厂
 */
object PayChannelFactory {
    @JvmStatic
    fun getPayChannel(payType: Int): KKBasePay? {
        // A null navigation result comes back as null; a non-null result of another type would
        // throw on the cast.
        return ARouter.getInstance().navigation("pay_channel", payType.toString()) as KKBasePay?
    }

    @JvmStatic
    fun hasPayChannel(payType: Int): Boolean {
        return ARouter.getInstance().getPostcard("pay_channel", payType.toString()) != null
    }
}
