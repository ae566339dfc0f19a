package com.cyvetec.pay.comic.model

import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * 会员相关 banner 下发的跳转动作，字段与通用跳转动作相同
 */
class VipBannerActionModel : ParcelableNavActionModel()
