/*
 * Middle link of the arch tree; its initArch creates and wires the presenter, which needs this
 * module's owner controller already set.
 */
package com.cyvetec.pay.qrcode

import com.cyvetec.library.arch.base.BaseModule

/**
 * Description
 *@arch name: qr_code_charge_arch, view: com.cyvetec.pay.qrcode.QRCodeRechargeView
 */
class QRCodeRechargeModule : BaseModule<QRCodeRechargeController, QRCodeRechargeProvider>() {
    /**
     * @view:com.cyvetec.pay.qrcode.QRCodeRechargeView
     */
    lateinit var presenter: QRCodeRechargePresenter
    override fun initArch() {
        super.initArch()
        QRCodeRechargeModule_arch_binding(this)

    }
}
