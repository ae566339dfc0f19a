package com.cyvetec.library.ad.rewardvideo;
import android.app.Activity;
import com.cyvetec.library.ad.SDKAd;
import com.cyvetec.library.ad.rewardvideo.model.IsReadyResult;
import com.cyvetec.library.ad.rewardvideo.model.RewardVideoAdConfigSlotModel;
/**
 * 激励视频广告接口
 */
public interface RewardVideoAd extends SDKAd {
    /**
     * 加载广告
     */
    void load(RewardVideoAdCallbackAdapter adapter);
    /**
     * 播放广告
     * @param activity 用于播放广告的 Activity 上下文
     * @param adapter 广告回调适配器
     */
    void show(Activity activity, RewardVideoAdCallbackAdapter adapter);
    /**
     * 广告数据是否有效
     * @param slot 当前操作的广告参数
     * @return true 有效；false 无效
     */
    boolean isReady(RewardVideoAdConfigSlotModel slot);
    /**
     * 获取广告相关参数
     */
    RewardVideoAdConfigSlotModel getSlotModel();
    /**
     * 获取广告加载结果
     */
    IsReadyResult getReadyResult();
}
