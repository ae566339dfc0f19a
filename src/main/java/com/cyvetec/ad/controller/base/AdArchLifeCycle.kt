/*
 * Adapts the host's arch lifecycle to one IAdLifeCycleDelegate, forwarding onCreate, onResume,
 * onPause and onDestroy to it unchanged.
 */
package com.cyvetec.ad.controller.base

import com.cyvetec.library.arch.action.AbsArchLifecycle

/**
 * 生命周期托管类
 */
class AdArchLifeCycle(private var delegate: IAdLifeCycleDelegate) : AbsArchLifecycle() {
    override fun onCreate() {
        delegate.onCreate()
    }

    override fun onResume() {
        delegate.onResume()
    }

    override fun onPause() {
        delegate.onPause()
    }

    override fun onDestroy() {
        delegate.onDestroy()
    }

}
