package com.cyvetec.comic.topictest.topiccouponmodule

import android.view.View
import com.cyvetec.pay.model.CatalogCouponInfo

/**
 * 用于标识支持等免券标识交互的View
 */
interface IWaitCouponView {

    /**
     * 绑定数据和点击事件
     */
    fun bindCoupon(couponInfo: CatalogCouponInfo, isWaiting:Boolean, listener: View.OnClickListener?): Boolean
}
