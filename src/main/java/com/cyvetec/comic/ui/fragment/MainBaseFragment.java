/*
 * Base for the main pages: it adds a cached host activity and parent fragment to the
 * child-lifecycle forwarding of LifeCycleFragment, plus helpers that run an action only while the
 * page is visible. The activity field is valid between onAttach and onDetach, and parentFragment
 * between onCreate and onDestroy; outside those spans both are null.
 */
package com.cyvetec.comic.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyvetec.comic.business.entrances.SmallIconManager;
import com.cyvetec.comic.ui.fragment.ipage.Action;
import com.cyvetec.library.businessbase.mvp.BasePresent;

/**
 * 主页面基类
 */

public abstract class MainBaseFragment<T extends BasePresent> extends LifeCycleFragment<T> {
    protected Fragment parentFragment;
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentFragment = getParentFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        parentFragment = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * 更新底部小入口
     *
     * @param withRemove 是否移除正在展示的小入口试图
     */
    public void updateSmallIcon(boolean withRemove) {
        SmallIconManager.getInstance().updateEntranceForFragment(this, withRemove);
    }

    /**
     * 页面可见时执行action
     */
    protected void postAction(final Action action) {
        postActionDelayed(action, 0);
    }

    /**
     * 页面可见时，延时执行action
     *
     * @param action      执行action
     * @param delayMillis 延时时间
     */
    protected void postActionDelayed(final Action action, long delayMillis) {
        // An action posted while the page is not visible is dropped, not queued. isVisible is
        // checked again when the action runs, so a page hidden during the delay skips it. A delay
        // of 0 still runs it on a later pass of the view's message loop.
        if (this.isVisible() && action != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisible()) {
                        action.perform();
                    }
                }
            }, delayMillis);
        }
    }


}
