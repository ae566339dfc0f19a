package com.cyvetec.library.ad.nativ;
import com.cyvetec.library.ad.SDKAd;
import com.cyvetec.library.ad.model.NativeAdResult;
import com.cyvetec.library.ad.nativ.model.NativeAdModel;
import com.cyvetec.library.ad.nativ.sdk.SdkLoaderParam;
/**
 * 定义原生广告对象
 */
public interface NativeAd extends SDKAd {

    /**
     * order on this model decides selection in getAvailableAd.
     */
    NativeAdModel getModel();
    /**
     * 向 SDK 发送加载广告的请求
     */
    void loadWithParam(SdkLoaderParam loaderParam);
    /**
     * Null until a load has succeeded; AdvNativeLoader sets it before dispatching the load event.
     */
    NativeAdResult getResult();
    /**
     * 在列表 resume 时回调
     */
    void resume();
    /**
     * 在列表 pause 时回调
     */
    void pause();
    /**
     * 广告进行曝光上报的地方
     */
    void expose();
    /**
     * Nullable, so the exposure state may be unknown.
     */
    Boolean isExposed();
    /**
     * 是否正在向 SDK 请求广告
     */
    boolean isLoading();
}
