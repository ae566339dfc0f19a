package com.cyvetec.pay.comic.layer.prelayer.prebuymember.view

import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.prelayer.IComicPreLayerPresent

/**
 * [IPreBuyMemberPresentDelegate] 预付会员浮层的代理接口
 */
interface IPreBuyMemberPresentDelegate : IComicPreLayerPresent {

    /**
     * 充值会员或执行动作
     */
    fun rechargeMemberOrAction(layerData: LayerData?, buttonText: String?)
}
