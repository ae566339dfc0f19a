package com.cyvetec.pay.qrcode

/**
 * Casts the object returned by getMvpPresent to QRCodeRechargePresenter, so a presenter of any
 * other type throws ClassCastException here.
 */
class QRCodeRechargeView_arch_binding(view: QRCodeRechargeView) {
    init {
        view.presenter = view.getMvpPresent() as QRCodeRechargePresenter
    }
}
