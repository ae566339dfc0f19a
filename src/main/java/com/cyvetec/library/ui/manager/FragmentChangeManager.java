package com.cyvetec.library.ui.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvetec.crash.aop.AopFragmentUtil;

import java.util.ArrayList;

/**
 * fragment tab切换管理
 */
public class FragmentChangeManager {

    private FragmentManager fragmentManager;
    /**
     * 控件id
     */
    private int containerId;
    /**
     * 当前fragment角标
     */
    private int currentIndex;
    /**
     * 所有fragment
     */
    private ArrayList<Fragment> fragments;

    public FragmentChangeManager(FragmentManager fm, int containerId, ArrayList<Fragment> list) {
        this.fragmentManager = fm;
        this.containerId = containerId;
        this.fragments = list;

        addAllFragments();
    }

    /**
     * 添加所有fragment
     */
    private void addAllFragments() {
        // Each fragment is added to containerId and hidden in its own committed transaction.
        // Index 0 then goes through showFragment.
        for (Fragment fragment : fragments) {
            AopFragmentUtil.commitTransaction(fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment));
        }
        showFragment(0);
    }

    /**
     * 展示fragment
     *
     * @param index index
     */
    public void showFragment(int index) {
        // One transaction per fragment: the one at index is shown and all others hidden. An
        // out-of-range index hides every fragment yet is still stored.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            AopFragmentUtil.commitTransaction(ft);
        }
        currentIndex = index;
    }
}
