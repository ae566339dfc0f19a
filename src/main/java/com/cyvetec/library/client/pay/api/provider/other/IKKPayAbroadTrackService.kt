package com.cyvetec.library.client.pay.api.provider.other

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.rest.model.KKBRechargeGood
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext

/** 封装海外小金条购买的打点功能 */
interface IKKPayAbroadTrackService : IProvider {
    /** 传入context，海外充值页重新进入支付等场景会使用 */
    fun setTrackContext(context: KKFragmentTrackContext)

        /**
     * 海外小金条充值列表——挂件打点
     */
    fun trackPayClick(view: View, payType: String?)

        /**
     * 海外小金条充值列表——充值挂件曝光打点
     */
    fun trackViewExposure(view: View)


    /**
     * 海外小金条充值列表——挂件点击打点
     */
    fun trackViewEvent(context: Context, eventName: String)

    /**
     * 海外小金条充值列表——挂件隐藏打点
     */
    fun trackViewHide(view: View)

    /**
     * 海外小金条充值列表——商品item点击打点
     */
    fun trackGoodClick(view: View, good: KKBRechargeGood, position: Int)

        /**
     * 海外小金条充值列表——商品item曝光打点
     */
    fun trackGoodExposure(view: View, good: KKBRechargeGood?, position: Int)
}
