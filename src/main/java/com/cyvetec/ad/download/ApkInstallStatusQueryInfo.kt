package com.cyvetec.ad.download

import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.downloader.facade.KKDownloadResponse

/**
 * 用于调度定时检查安装结果线程
 *
 */
class ApkInstallStatusQueryInfo(
    /**
     * 下载任务
     */
    val response: KKDownloadResponse,
    /**
     * 广告模型
     */
    val adModel: AdModel,
    /**
     * 已等待时间（毫秒）
     */
    var elapsedMillis: Long,
)
