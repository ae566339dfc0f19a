package com.cyvetec.ad.model

import com.cyvetec.library.net.model.BaseModel

/**
 * 广告素材预缓存接口的应答
 */
class AdCacheMaterialResponse : BaseModel()
