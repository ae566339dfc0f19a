/*
 * Declares one generic conversion from any value to a nullable AdBizDataItem.
 */
package com.cyvetec.ad.controller.base.strategy

import com.cyvetec.ad.model.AdBizDataItem

/**
 * 广告数据类型转换器
 *
 */
interface IAdDataSwitcher {
    fun <T> switchAdData(data: T): AdBizDataItem?
}
