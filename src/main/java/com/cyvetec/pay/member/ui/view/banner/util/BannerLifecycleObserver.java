package com.cyvetec.pay.member.ui.view.banner.util;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 监听Fragment/Activity的生命周期事件
 */
public interface BannerLifecycleObserver extends LifecycleObserver {
    
    /**
     * 生命周期 ON_START 事件
     */
    void onBannerStart(LifecycleOwner owner);



    /**
     * 生命周期 ON_STOP 事件
     */
    void onBannerStop(LifecycleOwner owner);

    /**
     * 生命周期 ON_DESTROY 事件
     */
    void onBannerDestroy(LifecycleOwner owner);
}
