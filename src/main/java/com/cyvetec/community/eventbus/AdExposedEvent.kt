package com.cyvetec.community.eventbus

import com.cyvetec.library.ad.model.AdModel

/**
 * 广告adModel曝光时发送统计用此数据
 */
data class AdExposedEvent(var adModel: AdModel)
