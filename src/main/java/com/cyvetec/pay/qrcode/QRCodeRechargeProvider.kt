/*
 * Data shared by the view and the presenter: the screen's launch data and the friend-pay order's
 * record id and sign.
 */
package com.cyvetec.pay.qrcode

import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.pay.model.LaunchQRCodeAcData

/**
 * Description
 *@arch name: qr_code_charge_arch, view: com.cyvetec.pay.qrcode.QRCodeRechargeView
 */
class QRCodeRechargeProvider : BaseDataProvider() {
    var launchData: LaunchQRCodeAcData?=null
    var shareRecordId: String?=null
    var sign: String?=null
}
