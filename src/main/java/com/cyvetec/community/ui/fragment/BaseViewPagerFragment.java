/*
 * Hosts a tabbed ViewPager whose page fragments, page titles, page count and action-bar title all
 * come from abstract hooks that subclasses implement. onCreateView lets the superclass build the
 * view, then uses the bound fields to attach the pager adapter and page listener, set the title
 * and back icon, and link the tab strip to the pager. The starting tab is read from an Intent
 * handed in through setIntent, with getInitialTab as the fallback. Page selections are passed on
 * to onCurrentPageChanged so subclasses can react.
 */
package com.cyvetec.community.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment;
import com.cyvetec.library.businessbase.ui.AbstractKKFragmentPagerAdapter;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.SlidingTabLayout;

/**
 * 这是一个带Tab的ViewPager Fragment
 */
public abstract class BaseViewPagerFragment extends BaseMvpFragment {
    /**
     * Read only in initTab, so setIntent must be called before onCreateView for a requested tab to
     * take effect.
     */
    protected Intent intent;

    @BindView(R.id.title_actionbar)
    public ActionBar mActionBar;
    @BindView(R.id.view_pager_id)
    public ViewPager mViewPager;
    @BindView(R.id.toolbar_tab)
    public SlidingTabLayout mTab;
    /**
     * Holds no pages of its own: every count, fragment and title request is passed back to the
     * abstract hooks below.
     */
    private FragmentAdapter adapter;

    protected abstract CharSequence getPageTitle(int position);

    protected abstract Fragment createFragment(int position);

    protected abstract int getPageCount();

    protected abstract String getTitle();

    protected abstract int getInitialTab();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The @BindView fields are used right after this returns, so they must be populated by the
        // time the superclass call finishes.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        // The child fragment manager keeps the page fragments nested under this fragment instead
        // of under the host activity.
        adapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        mActionBar.setTitle(getTitle());
        mActionBar.setNavIcon(com.luck.picture.lib.R.drawable.ic_arrow_back);
        initTab();
        return view;
    }
    
    private void initTab(){
        // Without a tab strip, tab setup is skipped, but the pager, adapter and title set above
        // still work.
        if(mTab == null) return;
        mTab.setViewPager(mViewPager);
        mTab.setOnTabSelectListener(tabSelectListener);
        // -1 means "no tab requested": an extra tab_position of 2 selects tab 2, while a missing
        // extra (or an explicit -1) falls back to getInitialTab().
        int tabPosition = -1;
        if(intent != null) {
            tabPosition = intent.getIntExtra("tab_position", -1);
        }
        mTab.setCurrentTab(tabPosition == -1 ? getInitialTab() : tabPosition);

        // 布局完成后再滚动一次到当前Tab
        mTab.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the host is closing, or after the tab view is
                // already unbound.
                if (isFinishing() || mTab == null) {
                    return;
                }
                mTab.scrollToCurrentTab();
            }
        });
    }

    // 是否在第一页
    public boolean isFirstPage() {
        // Also reports true when no pager is bound, for example before the view is created or
        // after the bindings are cleared.
        return mViewPager == null || mViewPager.getCurrentItem() == 0;
    }


    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_pager_layout;
    }

    private class FragmentAdapter extends AbstractKKFragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getFragment(int position) {
            return createFragment(position);
        }

        @Override
        public int getFragmentCount() {
            return getPageCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return BaseViewPagerFragment.this.getPageTitle(position);
        }
    }

    /**
     * Both callbacks are empty, so selecting or reselecting a tab adds nothing beyond what
     * SlidingTabLayout does itself.
     */
    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    // 页面切换时回调，子类可重写
    public void onCurrentPageChanged(int position) {
    }

    /**
     * Only page selection is forwarded, to onCurrentPageChanged; scroll callbacks are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            onCurrentPageChanged(i);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };
}
