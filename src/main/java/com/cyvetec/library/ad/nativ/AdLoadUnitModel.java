package com.cyvetec.library.ad.nativ;

import com.cyvetec.library.ad.model.ThrowConfig;

/**
 * 广告加载配置
 */
public interface AdLoadUnitModel {
    /**
     * Written by AdLoaderManager as a 1-based position in the config list. The lowest loaded order
     * is picked first.
     */
    int getOrder();

    /**
     * Order is 1-based, so the unit from the first config entry gets 1 and is picked first once
     * loaded.
     */
    void setOrder(int order);

    int bannerIndex();

    /**
     * 是否需要统计第三方 SDK 广告加载，以及展示、点击
     */
    boolean isNeedTrackPlatform();

    /**
     * 广告加载超时时间
     */
    long loadingTimeout();

    /**
     * 取 context id
     */
    String contextId();

    /**
     * 外放的广告位ID
     */
    String getAdPosId();

    /**
     * 加载平台
     */
    int platformId();

    /**
     * 第三方广告统计平台 ID
     */
    int trackPlatformId();

    /**
     * 广告类型
     */
    int getAdTypeId();

    /**
     * 广告系列 id
     */
    String unitId();

    /**
     * 判断 unitId 是否是一个合法值
     */
    boolean isValidUnitId();


    /**
     * 是否为视频广告
     */
    boolean isVideo();

    /**
     * 是否为图片素材
     */
    boolean isImageMaterial();

    /**
     * AdDeletedFilterManager reads imageUrl from the result, not from this model. Only the log
     * line reads this one.
     */
    String getImageUrl();

    String getVideoUrl();

    /**
     * 三方平台透传参数
     */
    String getAdPassback();

    /**
     * ADV units already carry their ad data; SDK units request it from a third-party SDK.
     */
    UnitModelType getUnitModelType();

    /**
     * 组件节流配置
     */
    ThrowConfig getThrowConfig();
}
