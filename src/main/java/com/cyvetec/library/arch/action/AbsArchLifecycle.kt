package com.cyvetec.library.arch.action

import android.view.View

/**
 * 生命周期回调的空实现，子类按需覆盖
 */
abstract class AbsArchLifecycle : IArchLifecycle {
    /**
     * Every hook is a no-op, so subclasses override only the callbacks they need, and callers may
     * invoke any hook unconditionally.
     */
    override fun onInit(view: View) {
        // do nothing
    }

    override fun onPause() {
        // do nothing
    }

    override fun onDestroy() {
        // do nothing
    }

    override fun onStop() {
        // do nothing
    }

    override fun onStartCall() {
        // do nothing
    }

    override fun onCreate() {
        // do nothing
    }

    override fun onResume() {
        // do nothing
    }

    override fun onStart() {
        // do nothing
    }

    override fun onIdle() {
        // do nothing
    }

    override fun onViewDestroy() {
        // do nothing
    }
}
