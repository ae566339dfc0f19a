package com.cyvetec.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvetec.comic.ui.fragment.BrevityPaidTopicsFragment;
import com.cyvetec.comic.ui.fragment.PerpetualPaidTopicsFragment;
import com.cyvetec.library.base.view.SafeViewPager;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.cyvetec.library.collector.trackcontext.PageTrackContext;
import com.cyvetec.library.ui.view.SlidingTabLayout;
import com.dordero.asia.fareast.R;

/**
 * 已购作品: the topics the user bought, in two tabs, bought for good ({@link PerpetualPaidTopicsFragment})
 * and for a limited time ({@link BrevityPaidTopicsFragment}).
 */
public class PaidTopicsActivity extends GestureBaseActivity {

    private static final String INTENT_TRIGGER_PAGE = "trigger_page";
    private static final String INTENT_TAB = "tab_position";

    /**
     * Opens on the first tab, the topics bought for good.
     */
    public static void start(Context context, String triggerPage) {
        start(context, triggerPage, 0);
    }

    /**
     * @param tabPosition the tab shown first: 0 bought for good, 1 for a limited time
     */
    public static void start(Context context, String triggerPage, int tabPosition) {
        // A null context opens nothing and does not throw.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaidTopicsActivity.class);
        intent.putExtra(INTENT_TRIGGER_PAGE, triggerPage);
        intent.putExtra(INTENT_TAB, tabPosition);
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity; from an activity the screen joins the caller's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void handleCreate(@Nullable Bundle savedInstanceState) {
        super.handleCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_topics);
        Intent intent = getIntent();
        PageTrackContext pageContext = getPageContext();
        if (pageContext != null) {
            // The tracking data gets the trigger page, which is null when the caller passed none.
            pageContext.addData("TriggerPage", intent.getStringExtra(INTENT_TRIGGER_PAGE));
        }
        SafeViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PaidTopicsAdapter(getSupportFragmentManager()));
        SlidingTabLayout tabLayout = findViewById(R.id.toolbar_tab);
        tabLayout.setViewPager(viewPager);
        // Runs after setViewPager so the tab strip already knows the pages; an intent without the
        // extra opens tab 0.
        tabLayout.setCurrentTab(intent.getIntExtra(INTENT_TAB, 0));
    }

    /**
     * Two fixed pages: position 0 is bought for good, any other position is for a limited time,
     * and the titles follow the same split.
     */
    private class PaidTopicsAdapter extends FragmentPagerAdapter {

        PaidTopicsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return PerpetualPaidTopicsFragment.setupViews();
            }
            return BrevityPaidTopicsFragment.setupViews();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.paid_topics_perpetual : R.string.paid_topics_brevity);
        }
    }
}
