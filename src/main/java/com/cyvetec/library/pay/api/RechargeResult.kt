package com.cyvetec.library.pay.api

/**
 * Outcome of a third-party payment as the pay channel reports it.
 */
enum class RechargeResult {
    SUCCESS,
    FAILED,
    USER_CANCEL,
    /**
     * Payment started but not yet finished, so it is neither a success nor a failure.
     */
    WAIT_USER_PAY
}
