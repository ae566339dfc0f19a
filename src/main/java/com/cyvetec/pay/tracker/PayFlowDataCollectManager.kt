package com.cyvetec.pay.tracker

import com.cyvetec.pay.tripartie.param.PayTypeParam

/**
 * Holds what the current pay flow has collected so far (its parameter, order key and pay type),
 * for the exception report.
 */
object PayFlowDataCollectManager {

    /**
     * One process-wide slot: a new flow overwrites the last one's values.
     */
    private var payTypeParam: PayTypeParam? = null

    private var payFlowKey: String? = null

    var payFlowCount: Int = 0

    fun setPayTypeParam(param: PayTypeParam?) {
        payTypeParam = param
    }

    fun getPayTypeParam(): PayTypeParam? = payTypeParam

    fun setPayFlowKey(key: String?) {
        payFlowKey = key
    }

    fun getPayFlowKey(): String? = payFlowKey

    /**
     * Clears all three together, so the count restarts at 0 with the key and parameter.
     */
    fun reset() {
        payTypeParam = null
        payFlowKey = null
        payFlowCount = 0
    }
}
