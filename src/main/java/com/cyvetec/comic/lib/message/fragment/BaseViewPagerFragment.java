/*
 * Base fragment that shows an action bar, a ViewPager and a sliding tab strip, leaving the page
 * count, titles, pages and default tab to subclasses through abstract methods. onCreateView binds
 * the views, attaches an adapter that forwards to those methods, and then wires the tabs to the
 * pager. The starting tab comes from an optional Intent passed in through setIntent, and page
 * selections reach subclasses through onPageChanged.
 */
package com.cyvetec.comic.lib.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cyvetec.comic.lib.message.R;
import com.cyvetec.comic.lib.message.adapter.AbstractKKFragmentPagerAdapter;
import com.cyvetec.library.businessbase.ui.BaseFragment;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.SlidingTabLayout;

/**
 * 包含 ViewPager和 Tabs 的基类 fragment
 */

public abstract class BaseViewPagerFragment extends BaseFragment {

    public ActionBar actionBar;
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    private FragmentAdapter adapter;
    protected Intent intent;

    protected abstract int getPageCount();
    protected abstract String getTitleText();
    protected abstract int getDefaultTab();
    protected abstract Fragment createFragment(int position);
    protected abstract CharSequence getPageTitle(int position);

    /**
     * Does nothing by default; subclasses override it to react to the newly selected position.
     */
    public void onPageChanged(int position) {
    }

    private void bindViews(View view) {
        actionBar = (ActionBar) view.findViewById(R.id.title_actionbar);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_id);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.toolbar_tab);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_pager_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(view);
        // The child FragmentManager scopes the page fragments to this fragment. The listener
        // fields used below are initialized at construction, so they are non-null here even though
        // they are declared further down.
        adapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        actionBar.setTitle(getTitleText());
        actionBar.setNavIcon(R.drawable.ic_arrow_back);
        initTabs();
        return view;
    }

    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    /**
     * Skipped entirely when the layout has no tab strip, which leaves the pager usable on its own.
     */
    private void initTabs() {
        if (tabLayout == null) {
            return;
        }
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(tabSelectListener);
        // setIntent must be called before the view is created for this to apply. With no Intent or
        // no tab_position extra, the position is -1 and getDefaultTab() is used; an extra of 2
        // selects tab 2.
        int position = intent==null?-1:intent.getIntExtra("tab_position", -1);
        tabLayout.setCurrentTab(position==-1 ? getDefaultTab() : position);
        // The scroll is posted so it runs after the strip has been laid out; it is skipped if
        // isFinishing() reports true by then.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()){
                    return;
                }
                tabLayout.scrollToCurrentTab();
            }
        });
    }

    public boolean isAtFirstPage() {
        // Also true before the view exists, while viewPager is still null.
        return viewPager == null || viewPager.getCurrentItem() == 0;
    }

    private class FragmentAdapter extends AbstractKKFragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return BaseViewPagerFragment.this.getPageTitle(position);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
        }
    };


    public void setIntent(Intent intent) {
        this.intent = intent;
    }

}
