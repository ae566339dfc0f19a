package com.cyvetec.library.ad;
/**
 * Common base of NativeAd and RewardVideoAd.
 */
public interface SDKAd {
    // SDK名称
    String getSdkName();
    /**
     * Expected to be false until init has run.
     */
    boolean isReady();
    // 初始化SDK
    void init();
}
