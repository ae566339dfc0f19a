package com.cyvetec.ad.model

import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * 广告卡片下发的跳转动作，字段与通用跳转动作相同
 */
class AdNavActionModel : ParcelableNavActionModel()
