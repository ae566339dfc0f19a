/*
 * Shows the transaction history as two pager tabs: recharge records at index 0 and consume records
 * at index 1. Above them is an optional horizontal filter row of record types. onCreate binds
 * views, reads the requested tab and builds the fragment list; onResume performs view setup once.
 * The filter row is filled when a RechargeRecordInfoChangeEvent arrives on the main thread.
 * updateRecordTypes then asks the fragment on the current page for its types. A tap or page change
 * sends the chosen type code back to that fragment through dispatchRecordType.
 */
package com.cyvetec.pay.kkb.wallet.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.comic.rest.model.RechargeType;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.libraryrecycler.adapter.BaseRecycleViewAdapter;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.SlidingTabLayout;
import com.cyvetec.pay.kkb.BuildConfigServiceUtil;
import com.cyvetec.pay.kkb.wallet.record.consume.fragment.ConsumeRecordFragment;
import com.cyvetec.pay.kkb.wallet.record.record.event.RechargeRecordInfoChangeEvent;
import com.cyvetec.pay.kkb.wallet.record.record.fragment.RechargeRecordFragment;
import com.cyvetec.pay.tripartie.paytype.detail.adapter.RechargeTypeDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易记录页
 *
 */

@KKTrackPage(level = Level.NORMAL, page = "TransactionDetails")
@ModelTrack(modelName = "TradingRecordActivity")
public class TradingRecordActivity extends GestureBaseActivity {

    @BindView(R.id.title_actionbar)
    ActionBar mActionBar;
    @BindView(R.id.toolbar_tab)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.content_main)
    FrameLayout mContent;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.record_type_list)
    RecyclerView mRecordTypeRecycleView;

    private boolean initialized = false;
    /**
     * True until the first onResume, so setupViews runs exactly once per activity instance.
     */
    private boolean pendingSetup = true;
    /**
     * Tab requested by the caller; -1 means no preference and opens tab 0.
     */
    private int initialTab = -1;
    /**
     * Fixed order is relied on by dispatchRecordType and updateRecordTypes: index 0 must be the
     * recharge fragment and index 1 the consume fragment.
     */
    private List<Fragment> fragments;
    private RechargeRecordFragment rechargeFragment; // 充值记录fragment
    /**
     * Updated only by the pager's page listener; it decides which fragment receives filter types
     * and selections.
     */
    private int currentPage = 0;
    private RechargeTypeDetailAdapter typeAdapter;
    /**
     * Null until setupViews runs, and passed to the type adapter when that adapter is first
     * created.
     */
    private BaseRecycleViewAdapter.ItemClickListener typeClickListener;

    public static void start(Context context) {
        start(context, -1);
    }

    /**
     * The tab index travels in the "intent_tab" extra; pass -1 for the default first tab.
     */
    public static void start(Context context, int intentTab) {
        Intent intent = new Intent();
        intent.setClass(context, TradingRecordActivity.class);
        intent.putExtra("intent_tab", intentTab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_record);
        ButterKnife.bind(this);

        initialTab = getIntent().getIntExtra("intent_tab", -1);
        mActionBar.setTitle(UIUtil.getStringById(R.string.trading_detail_title));

        initFragments();
        // Registration lasts until onDestroy, so record events can update the filter row while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingSetup) {
            pendingSetup = false;
            setupViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initFragments() {
        fragments = new ArrayList<>(2);
        rechargeFragment = null;
        ConsumeRecordFragment consumeRecordFragment = null;
        // After recreation the fragment manager already holds the old fragments, so they are
        // reused instead of creating duplicates that the pager would not show.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RechargeRecordFragment) {
                rechargeFragment = (RechargeRecordFragment) fragment;
            } else if (fragment instanceof ConsumeRecordFragment) {
                consumeRecordFragment = (ConsumeRecordFragment) fragment;
            }
        }
        if (rechargeFragment == null) {
            rechargeFragment = RechargeRecordFragment.newInstance();
        }
        if (consumeRecordFragment == null) {
            consumeRecordFragment = ConsumeRecordFragment.newInstance();
        }
        fragments.add(rechargeFragment);
        fragments.add(consumeRecordFragment);
    }

    private void setupViews() {
        mViewPager.setAdapter(new TradingFragmentAdapter(
                getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (typeAdapter != null) { // 重置样式
                    typeAdapter.setSelectedPosition(0);
                    typeAdapter.setTextColors(R.color.color_555555, R.color.color_F5A623);
                }
                dispatchRecordType(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setClickable(true);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabLayout.setCurrentTab(position);
                if (typeAdapter != null) { // 重置样式
                    typeAdapter.setSelectedPosition(0);
                    typeAdapter.setTextColors(R.color.color_555555, R.color.color_F5A623);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Example: start(context, 1) opens the consume tab, while -1 falls back to 0.
        mTabLayout.setCurrentTab(initialTab == -1 ? 0 : initialTab);
        // Scrolling is deferred until after layout so the tab strip has measured widths, and it is
        // skipped if the activity is already finishing.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                mTabLayout.scrollToCurrentTab();
            }
        });

        mRecordTypeRecycleView.addOnItemTouchListener(RecyclerViewUtils.createTouchListener());
        mRecordTypeRecycleView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecordTypeRecycleView.setLayoutManager(linearLayoutManager);
        typeClickListener = new BaseRecycleViewAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position, Object t) {
                    // The position in the filter list is not the record type; the item's code is
                    // what the fragment receives.
                    typeAdapter.setSelectedPosition(position);
                    RechargeType rechargeType = typeAdapter.getItem(position);
                    if (rechargeType != null) {
                        dispatchRecordType(rechargeType.getCode());
                    }
                }
            };
    }

    @Override
    protected boolean isSwipeBackEnable() {
        // Swipe-back is allowed only on the first page, or before the pager exists, so horizontal
        // swipes on later pages go to the pager.
        return mViewPager == null || mViewPager.getCurrentItem() == 0;
    }

    /**
     * Page 0 gets the code as a recharge type and page 1 as a consume type; any other page value
     * sends nothing.
     */
    private void dispatchRecordType(int type) {
        if (currentPage==0) {
            RechargeRecordFragment rechargeFragment= (RechargeRecordFragment)fragments.get(0);
            if(rechargeFragment!=null){
                rechargeFragment.setRechargeType(type);
            }
        }
        if(currentPage ==1){
            ConsumeRecordFragment consumeFragment= (ConsumeRecordFragment)fragments.get(1);
            if(consumeFragment!=null){
                consumeFragment.setConsumeType(type);
            }
        }
    }

    /**
     * Pulls the type list from the fragment on the current page, so an event received while on
     * page 1 fills the row with consume types.
     */
    private void updateRecordTypes() {
        switch (currentPage) {
            case 0:
                RechargeRecordFragment rechargeFragment = (RechargeRecordFragment)fragments.get(0);
                if (rechargeFragment != null) {
                    populateRecordTypes(rechargeFragment.setupAdapter(), typeClickListener);
                }
                break;
            case 1:
                ConsumeRecordFragment consumeFragment = (ConsumeRecordFragment) fragments.get(1);
                if (consumeFragment != null) {
                    populateRecordTypes(consumeFragment.setupAdapter(), typeClickListener);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRechargeRecordInfoEvent(RechargeRecordInfoChangeEvent event) {
        updateRecordTypes();
    }

    private void populateRecordTypes(List<RechargeType> types, BaseRecycleViewAdapter.ItemClickListener clickListener) {
        // The first non-empty list creates the adapter with position 0 selected. Later non-empty
        // lists only replace its data, and a null or empty list leaves the row unchanged.
        if (typeAdapter == null) {
            if (types != null && types.size() > 0) {
                typeAdapter = new RechargeTypeDetailAdapter(types, clickListener, 0);
                typeAdapter.setSelectedPosition(0);
                typeAdapter.setTextColors(R.color.color_555555, R.color.color_F5A623);
                mRecordTypeRecycleView.setAdapter(typeAdapter);
            }
        } else  {
            if (types != null && types.size() > 0) {
                typeAdapter.setData(types);
                typeAdapter.notifyDataSetChanged();
            }
        }
        boolean isDebug = false;
        IBuildConfigService service = ARouter.getInstance().navigation(IBuildConfigService.class);
        if(service!=null){
            isDebug = service.isDebugBuild();
        }
        // Debug builds always hide the filter row. Otherwise it shows only for more than two
        // types, for example three types show it and two hide it; a null list leaves visibility as
        // it was.
        if (isDebug) {
            mRecordTypeRecycleView.setVisibility(View.GONE);
        } else {
            if (types != null && types.size() <= 2) {
                mRecordTypeRecycleView.setVisibility(View.GONE);
            }
            if (types != null && types.size() > 2) {
                mRecordTypeRecycleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Positions other than 0 and 1 get an empty title.
     */
    public String getTabTitle(int position) {
        switch (position) {
            case 0:
                return UIUtil.getStringById(R.string.recharge_detail_title);
            case 1:
                return UIUtil.getStringById(R.string.consume_detail_title);
            default:
                return "";
        }
    }

    /**
     * 交易记录页fragment适配器
     */
    private class TradingFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Same list instance the activity fills in initFragments, so the pager and
         * dispatchRecordType work on the same fragment objects.
         */
        private List<Fragment> fragments;
        private FragmentManager fragmentManager;

        public TradingFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return Utility.getOrNull(fragments, position);
        }

        @Override
        public int getCount() {
            return Utility.size(fragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view event is sent only when the page is actually being left, not on every pause,
        // and only when build-config tracking is enabled.
        if (isFinishing() && BuildConfigServiceUtil.isBuildConfigEnabled()) {
            BuildConfigServiceUtil.getIKKPayAbroadTrackService().trackViewEvent(this,"TransactionDetails");
        }
    }
}
