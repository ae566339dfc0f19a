package com.cyvetec.library.ad.nativ

import com.cyvetec.library.ad.model.ThrowConfig

/**
 * 广告加载配置
 */
interface AdLoadUnitModel {
    /**
     * Written by AdLoaderManager as a 1-based position in the config list. The lowest loaded order
     * is picked first.
     */
    var order: Int

    fun bannerIndex(): Int

    /**
     * 是否需要统计第三方 SDK 广告加载，以及展示、点击
     */
    fun isNeedTrackPlatform(): Boolean

    /**
     * 广告加载超时时间
     */
    fun loadingTimeout(): Long

    /**
     * 取 context id
     */
    fun contextId(): String?

    /**
     * 外放的广告位ID
     */
    val adPosId: String?

    /**
     * 加载平台
     */
    fun platformId(): Int

    /**
     * 第三方广告统计平台 ID
     */
    fun trackPlatformId(): Int

    /**
     * 广告类型
     */
    val adTypeId: Int

    /**
     * 广告系列 id
     */
    fun unitId(): String?

    /**
     * 判断 unitId 是否是一个合法值
     */
    val isValidUnitId: Boolean


    /**
     * 是否为视频广告
     */
    val isVideo: Boolean

    /**
     * 是否为图片素材
     */
    val isImageMaterial: Boolean

    /**
     * AdDeletedFilterManager reads imageUrl from the result, not from this model. Only the log
     * line reads this one.
     */
    val imageUrl: String?

    val videoUrl: String?

    /**
     * 三方平台透传参数
     */
    val adPassback:String?

    val unitModelType: UnitModelType

    /**
     * 组件节流配置
     */
    val throwConfig: ThrowConfig?
}
