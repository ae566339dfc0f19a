/*
 * Declares the balance query and purchase request for the small gold bars, and delivers the
 * purchase result to an optional callback.
 */
package com.cyvetec.library.client.pay.api.provider.external

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider
import kotlin.Unit

interface PayKKBApi: IProvider {
    /** 查询小金条余额 */
    fun getKKBBalance(context: Context): Long

    /** 小金条购买 */
    fun requestKKBPay(map: Map<String, String>, payResultBlock: ((isPurchased: Boolean?) -> Unit)?)
}
