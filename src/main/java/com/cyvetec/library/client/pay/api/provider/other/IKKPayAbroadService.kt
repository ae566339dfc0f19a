package com.cyvetec.library.client.pay.api.provider.other

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse

/** 国际版支付非标准功能 */
interface IKKPayAbroadService : IProvider {
    /** 统一处理支付结果 */
    fun handlePayOrderResult(response: QueryPayOrderResponse)
}
