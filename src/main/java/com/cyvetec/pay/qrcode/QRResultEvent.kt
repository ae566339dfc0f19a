package com.cyvetec.pay.qrcode

/**
 * Result of the shared (QR code) order query, posted to the QR code recharge page.
 */
enum class QRResultEvent {
    /**
     * NONE carries neither outcome, so it is kept apart from FAIL.
     */
    NONE,
    SUCCESS,
    FAIL
}
