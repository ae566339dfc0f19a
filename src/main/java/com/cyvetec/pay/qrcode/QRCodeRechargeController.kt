/*
 * Root of the QR friend-pay screen's arch tree; its initArch starts the binding chain that creates
 * the module, then the presenter, then the view.
 */
package com.cyvetec.pay.qrcode

import com.cyvetec.library.arch.base.BaseMainController

/**
 * Description 扫描二维码，朋友代付界面，#BaseActivity 继承真实同层级Activity
 *@arch name: qr_code_charge_arch, view: com.cyvetec.pay.qrcode.QRCodeRechargeView
 */
class QRCodeRechargeController : BaseMainController<Unit>() {
    /**
     * @view:com.cyvetec.pay.qrcode.QRCodeRechargeView
     */
    lateinit var module: QRCodeRechargeModule

    override fun initArch() {
        super.initArch()
        QRCodeRechargeController_arch_binding(this)

    }
}
