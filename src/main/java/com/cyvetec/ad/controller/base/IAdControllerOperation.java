package com.cyvetec.ad.controller.base;

import com.cyvetec.ad.IHolderFactory;
import com.cyvetec.ad.param.AdLoadParam;
import com.cyvetec.library.ad.model.NativeAdResult;

/**
 * 属性作用：
 * 具体的广告控制器
 *
 * 对外的操作控制
 * 广告 删除
 * 广告加载
 * 广告与controller的绑定
 * 内外广告的删除
 * 广告的更新
 * 广告的刷新
 */
public interface IAdControllerOperation {

    /***
     * 广告的统计数据
     */
    KKAdControllerDataInfo getControllerDataInfo();

    /***
     * 加载广告数据
     */
    void loadAd(AdLoadParam adLoadParam);

    /***
     * 是否可进行自动广告加载
     */
    void setAutoLoad(boolean enable);

    /***
     * 确认当前广告位是否已经加载过
     */
    boolean hasLoadedPos(String posId);

    /***
     *  广告 feed 配置
     */
    AdFeedConfigParam getFeedConfig();

    /***
     * 获取缓存广告
     */
    NativeAdResult getNativeAdResult();

    /***
     *  广告 holder
     */
    IHolderFactory getHolderFactory();
}
