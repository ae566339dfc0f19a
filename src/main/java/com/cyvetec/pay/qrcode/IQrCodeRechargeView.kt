package com.cyvetec.pay.qrcode

import com.cyvetec.comic.rest.model.API.SharePayRechargeResponse

/**
 * Description 二维码界面view接口定义
 */
interface IQrCodeRechargeView {
    /**
     * 刷新二维码
     */
    fun showQrCode(response: SharePayRechargeResponse)
}
