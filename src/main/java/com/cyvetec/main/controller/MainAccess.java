package com.cyvetec.main.controller;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.CommonTabLayout;

/**
 * 主页面与其控制器对外暴露接口
 */
interface MainAccess {

    /**
     * 获得在主页默认显示的tab
     *
     * @return tabId
     */
    int getDefaultTab();

    /**
     * 通知控制器重置某些fragment的状态
     */
    void resetTabState();

    /**
     * 通知列表控制器通知滑动到顶部
     *
     * @param tabId tabId
     */
    void scrollToTab(int tabId);

    /**
     * 刷新Navigation的状态
     */
    void refreshNavBar();

    /**
     * 通知控制器更新tab列表
     */
    void recreateTabs();

    /**
     * 外部是否期望跳转页面
     *
     * @return true 期望跳转页面
     */
    boolean hasPendingSwitch();

    /**
     * 跳转
     *
     * @param tabId tabId
     */
    void selectTab(int tabId);

    /**
     * 获取顶部tab引用
     *
     * @return tabLayout
     */
    CommonTabLayout getNavBar();

    /**
     * 指定tab是否在TabLayout中显示
     *
     * @param tabId tabId
     * @return 是否显示
     */
    boolean isTabShown(int tabId);

    /**
     * 获取当前tab
     *
     * @return tab
     */
    int getCurrentTab();


    /**
     * Returns true when the intent was consumed; ForwardController then strips its routing extras.
     */
    boolean handleIntent(Intent intent);

    void addTabListener(OnTabSelectListener listener);

    void removeTabListener(OnTabSelectListener listener);

    Fragment getFragment(int tab);

    void removeFragment(int tab);

    SparseArray<Fragment> getFragmentCache();

    /**
     * Set to true just before selectTab when a switch is made in code.
     */
    void setSwitchingFragment(boolean b);

    /**
     * Runs the mode controller's work deferred until after start-up.
     */
    void delayInit();
}
