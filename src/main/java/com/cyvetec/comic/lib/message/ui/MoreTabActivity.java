/*
 * Hosts one fragment, chosen by an integer type passed in the launching intent. launchWithTab
 * packs the type, an optional tab position, the push flag, an optional trigger page and the
 * history flag into extras. onCreate then resolves the type through FragmentType, hands the intent
 * to the new fragment and puts it into the main layout container. Swipe-back follows the
 * fragment's first-page state.
 */
package com.cyvetec.comic.lib.message.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.cyvetec.comic.lib.message.R;
import com.cyvetec.comic.lib.message.fragment.BaseViewPagerFragment;
import com.cyvetec.comic.lib.message.fragment.MyMsgFragment;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.crash.aop.AopFragmentUtil;
import com.cyvetec.library.arch.base.BaseActivity;

public class MoreTabActivity extends BaseActivity {

    private static final String logTag = MoreTabActivity.class.getSimpleName();
    /**
     * Set once in initFragment and read by isSwipeBackEnable. It stays null when the type cannot
     * be resolved.
     */
    private BaseViewPagerFragment currentFragment;

    public static void launch(Context context, int activityType, boolean fromPush, String pageTriggered) {
        // Always asks for tab 0 and keeps history.
        launchWithTab(context, activityType, 0, fromPush, pageTriggered, true);
    }

    public static void launchWithTab(Context context, int activityType, int position, boolean fromPush, String pageTriggered, boolean keepLastActivityHistory) {
        Intent intent = new Intent();
        intent.setClass(context, MoreTabActivity.class);
        intent.putExtra("activity_type", activityType);
        // A negative position leaves the tab_position extra out of the intent entirely.
        if (position >= 0){
            intent.putExtra("tab_position", position);
        }
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity. setFlags also
        // replaces any flags set earlier on this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_from_push", fromPush);
        if (!TextUtils.isEmpty(pageTriggered)) {
            intent.putExtra("trigger_page", pageTriggered);
        }
        intent.putExtra("intent_key_history", keepLastActivityHistory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_tab);
        ButterKnife.bind(this);
        initFragment();
    }
    private void initFragment() {
        Intent intent = getIntent();
        // A missing extra defaults to 1002, and a null intent gives 0. Only 1004 is registered, so
        // either case yields a null fragment, and nothing is shown.
        BaseViewPagerFragment fragment = FragmentType.getFragmentByType(intent != null ? intent.getIntExtra("activity_type", 1002) : 0);
        currentFragment = fragment;
        if (fragment != null) {
            fragment.setIntent(intent);
        }
        showFragment(currentFragment);
    }

    private void showFragment(BaseViewPagerFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        t.replace(R.id.main_layout, fragment);
        AopFragmentUtil.commit(t);
    }

    @Override
    protected boolean isSwipeBackEnable() {
        // With no fragment, swipe-back is always allowed; otherwise it is allowed only while the
        // fragment is at its first page.
        return currentFragment == null || currentFragment.isAtFirstPage();
    }

    public enum FragmentType {
        msgType(MyMsgFragment.class, 1004),;

        /**
         * Filled once in the static block from values(), mapping each type number to its fragment
         * class. Two constants sharing a type would leave only the later one in the map.
         */
        private static final SparseArray<Class<? extends BaseViewPagerFragment>> fragmentMap;

        static {
            fragmentMap = new SparseArray<>();
            for (FragmentType f : FragmentType.values()) {
                fragmentMap.put(f.getType(), f.getFragment());
            }
        }

        private Class<? extends BaseViewPagerFragment> fragment;
        private int type;

        FragmentType(Class<? extends BaseViewPagerFragment> fragment, int type) {
            this.fragment = fragment;
            this.type = type;
        }

        public Class<? extends BaseViewPagerFragment> getFragment() {
            return fragment;
        }

        public int getType() {
            return type;
        }

        public static BaseViewPagerFragment getFragmentByType(int type) {
            try {
                // newInstance needs an accessible no-argument constructor. An unknown type makes
                // get return null, and the resulting exception is caught and logged like any
                // instantiation failure, so the method returns null.
                return fragmentMap.get(type).newInstance();
            } catch (Exception e) {
                LogUtil.log(logTag, "fragment type error");
            }
            return null;
        }
    }
}
