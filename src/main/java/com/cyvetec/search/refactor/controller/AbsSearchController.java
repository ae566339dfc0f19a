/*
 * Base for search controllers that observe the host activity's lifecycle; subclasses get the
 * activity field and helpers to register or unregister other controllers as lifecycle observers,
 * gated by isEnabled.
 */
package com.cyvetec.search.refactor.controller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.search.view.SearchBaseActivity;

/**
 * Description：页面控制器基类
 */
public abstract class AbsSearchController implements LifecycleObserver {
    protected SearchBaseActivity activity;

    /**
     * 控制器可否继续使用
     */
    public boolean isEnabled() {
        // Default is enabled; addController and removeController skip any controller returning
        // false.
        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtil.logTagged("SearchRefactor ", " onDestroy ");
    }

    /**
     * Requires activity to be set first, as SearchBaseController's constructor does.
     */
    public Lifecycle getLifecycle() {
        return activity.getLifecycle();
    }

    protected void addController(SearchBaseController controller) {
        if (controller == null) return;
        if (controller.isEnabled()) activity.getLifecycle().addObserver(controller);
    }

    protected void removeController(SearchBaseController controller) {
        if (controller == null) return;
        if (controller.isEnabled()) activity.getLifecycle().removeObserver(controller);
    }
}
