package com.cyvetec.pay.tripartie.basebiz.goodinfo

import android.content.Context
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.pay.tripartie.param.PayTypeParam

/**
 * Subclasses report load progress through listener; dialogAction does nothing until a caller
 * replaces it.
 */
abstract class BaseGoodInfoPresent(val listener: OnGoodInfoChange) {
    /**
     * The default lambda ignores both arguments, so no dialog is created unless this is
     * reassigned.
     */
    var dialogAction: (RechargeGood?, List<PayType>?) -> Unit = { _, _ -> Unit }

    /**
     * 应用支付类型参数
     * @param payTypeParam
     */
    abstract fun applyPayTypeParam(payTypeParam: PayTypeParam)


    /**
     * Callbacks the presenter uses to signal the start and end of a goods-info load; getContext
     * may return null.
     */
    interface OnGoodInfoChange {
        /**
         * 开始加载信息
         */
        fun startLoadGoodInfo(reason: String?)

        /**
         * 加载结束
         */
        fun completeLoadGoodInfo()

        /**
         * Context
         */
        fun getContext(): Context?
    }
}
