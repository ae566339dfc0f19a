/*
 * Sends the two tracking events of the password-free confirmation dialog: a visit when it is shown
 * and a click for each button. Both are labelled by PayTypeInfo.trackInfoOf of the goods kind.
 */
package com.cyvetec.pay.tripartie.paytype.dialog

import com.cyvetec.track.entity.ClickAutoPayModel
import com.cyvetec.track.entity.VisitAutoPayModel

/**
 * 免密支付相关埋点
 */

object PasswordFreeTrack {

    /**
     * 确认免密支付 页面打开
     */
    fun trackVisit(goodType: Int?) {
        val visitAutoPayModel = VisitAutoPayModel()
        visitAutoPayModel.payTypeInfo = PayTypeInfo.trackInfoOf(goodType)
        visitAutoPayModel.track()
    }

    /**
     * 确认免密支付 点击
     */
    fun trackClick(goodType: Int?, buttonName: String) {
        val clickAutoPayModel = ClickAutoPayModel()
        clickAutoPayModel.payTypeInfo = PayTypeInfo.trackInfoOf(goodType)
        // buttonName is the Chinese label passed by the dialog, for example 使用免密支付.
        clickAutoPayModel.ButtonName = buttonName
        clickAutoPayModel.track()
    }

}
