package com.cyvetec.library.pay.api

/*
 * 充值过程中的监听事件
 */
internal interface RechargePayChangeListener {
    /**
     * 支付结果变化
     */
    fun onSDKPayResultChange(result: ThirdPayResult)

    /**
     * 消耗结果变化，消耗成功代表快币一定充值到账
     */
    fun onSDKConsumeResultChange(result: ThirdConsumeResult)

    /**
     * 充值最终的一个回调结果，所有业务都成功才能走到这个成功这里，这个回调无法保障
     */
    fun onRechargeResultChange(result: CallBackPayResultParam)
}
