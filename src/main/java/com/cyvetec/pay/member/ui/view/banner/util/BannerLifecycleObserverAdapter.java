/*
 * Bridges androidx lifecycle callbacks to a BannerLifecycleObserver. Once it is registered with a
 * Lifecycle, each ON_START, ON_STOP and ON_DESTROY event is logged and then forwarded to the
 * matching onBanner method.
 */
package com.cyvetec.pay.member.ui.view.banner.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.cyvetec.library.businessbase.util.LogUtil;

public class BannerLifecycleObserverAdapter implements LifecycleObserver {

    /**
     * Every forwarded call passes this owner. It is never checked against the lifecycle that
     * actually fired the event.
     */
    private final LifecycleOwner owner;
    private final BannerLifecycleObserver observer;

    public BannerLifecycleObserverAdapter(LifecycleOwner owner, BannerLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LogUtil.logWithTag("onStart");
        observer.onBannerStart(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        LogUtil.logWithTag("onStop");
        observer.onBannerStop(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtil.logWithTag("onDestroy");
        observer.onBannerDestroy(owner);
    }
}
