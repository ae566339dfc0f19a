package com.cyvetec.pay.tracker

/**
 * Details of a failed pay step, reported by PayFlowManager.trackPayException.
 */
class PayExceptionInfo(
    val payFlowStep: String?,
    val exceptionDesc: String?
) {
    /**
     * Optional extras, null until set after construction.
     */
    var debugInfo: String? = null
    var errorCode: Int? = null
    var stepDetail: String? = null
}
