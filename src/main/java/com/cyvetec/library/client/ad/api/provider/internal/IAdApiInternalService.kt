package com.cyvetec.library.client.ad.api.provider.internal

import com.cyvetec.ad.AdFeedbackBuilder
import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 客户端Ad模块提供给本模块内部使用的API
 */
interface IAdApiInternalService : IProvider {
    /**
     * 获取广告信息
     */
    fun getAdInfo(): String

    /**
     * Track ad
     * @param trackData 广告track对象
     */
    fun trackAd(trackData: String)

    /**
     * 提交反馈结果
     * @param builder 广告反馈模型Builder
     */
    fun submitFeedback(builder: AdFeedbackBuilder)
}
