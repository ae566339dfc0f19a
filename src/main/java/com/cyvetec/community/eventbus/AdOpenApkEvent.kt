package com.cyvetec.community.eventbus

import com.cyvetec.library.ad.model.AdModel

/**
 * 开启Apk下载，安装后回到应用
 */
data class AdOpenApkEvent(var adModel: AdModel)
