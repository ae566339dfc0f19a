/*
 * Declares the abroad-only recharge hooks: a nullable purchase banner and a per-context check for
 * an abroad recharge entry.
 */
package com.cyvetec.library.client.pay.abs.provider.other

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.pay.kkb.recharge.view.award.IKKBBaseBanner

interface IPayAbsOtherForAbroadService : IProvider {
    /** 获取海外小金条购买入口banner */
    fun getBanner(): IKKBBaseBanner?

    /** 是否包含可以充值小金条的入口 */
    fun isAbroadSupported(context: Context): Boolean
}
