package com.cyvetec.pay.qrcode

/**
 * Casts the view's presenter to QRCodeRechargePresenter, so a presenter of any other type throws
 * ClassCastException here.
 */
class QRCodeRechargeView_arch_binding(view: QRCodeRechargeView) {
    init {
        view.qrCodePresent = view.presenter as QRCodeRechargePresenter
    }
}
