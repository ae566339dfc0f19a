/*
 * Contract for starting a topic-page batch purchase from prepared layer data.
 */
package com.cyvetec.pay.layer.batchpay

import com.cyvetec.pay.layer.data.TopicLayerData

interface ITopicBatchPayPresent {
    fun payAction(data: TopicLayerData?, showConfirm: Boolean, buttonText: String)
}
