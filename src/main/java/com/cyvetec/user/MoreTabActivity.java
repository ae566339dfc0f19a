/*
 * Starts a screen that hosts one BaseViewPagerFragment chosen by the activity_type extra. The
 * static launch methods form a chain: each fills in defaults and delegates to launchWithFilters,
 * which writes the extras into an Intent and starts the activity. onCreate then reads
 * activity_type, has FragmentType build a fresh fragment, hands it the Intent and swaps it into
 * main_layout. The chosen fragment is kept in currentFragment, which also decides whether
 * swipe-back is allowed.
 */
package com.cyvetec.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dordero.asia.fareast.R;
import com.cyvetec.community.ui.fragment.BaseViewPagerFragment;
import com.cyvetec.crash.aop.AopFragmentUtil;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.view.exposure.annotation.ViewExposure;
import com.cyvetec.user.history.HistoryFragment;

/**
 *
 * ## More界面容器
 * - 通过Intent传递，根据**activity_type** 选择启动的fragment
 * - 大部分Fragment继承自{@link BaseViewPagerFragment}
 *
 */
@ViewExposure
public class MoreTabActivity extends GestureBaseActivity {
    private static final String TAG = "MoreTabActivity";
    /**
     * Set once in initFragment; stays null when the type has no mapping, and then
     * isSwipeBackEnable returns true.
     */
    private BaseViewPagerFragment currentFragment;


    /**
     * 只传递 activity_type
     * <p>
     * {@link #launchWithSource(Context, int, int, boolean)}
     *
     * @param context
     * @param activity_type
     * @param tabIndex
     */
    public static void launch(Context context, int activity_type, int tabIndex) {
        // Defaults sourcePageId to false; a negative tabIndex leaves tab_position unset further
        // down the chain.
        launchWithSource(context, activity_type, tabIndex, false);
    }

    /**
     * 传递 activity_type, sourcePageId
     * <p>
     * {@link #launchWithTrigger(Context, int, int, boolean, String, boolean)}
     *
     * @param context
     * @param activity_type
     * @param tabIndex
     * @param sourcePageId
     */
    public static void launchWithSource(Context context, int activity_type, int tabIndex, boolean sourcePageId) {
        // Fixes the trigger page to MyHomePage and turns the history tab on.
        launchWithTrigger(context, activity_type, tabIndex, sourcePageId, "MyHomePage", true);
    }

    /**
     * 传递 activity_type, sourcePageId, historyTab
     * <p>
     * {@link #launchWithFilters(Context, int, int, boolean, String, boolean, boolean, boolean)}
     *
     * @param context
     * @param activity_type
     * @param tabIndex
     * @param sourcePageId
     * @param historyTab    显示历史 tab
     */
    public static void launchWithTrigger(Context context, int activity_type, int tabIndex, boolean sourcePageId, String triggerPage, boolean historyTab) {
        // Both comic filters default to false.
        launchWithFilters(context, activity_type, tabIndex, sourcePageId, triggerPage, historyTab, false, false);
    }


    /**
     * filter 模式
     *
     * @param context
     * @param activity_type
     * @param tabIndex
     * @param sourcePageId
     * @param historyTab     显示历史 tab
     * @param comicFreeFilter 是否免费
     */
    public static void launchWithFilters(Context context, int activity_type, int tabIndex,
                                         boolean sourcePageId, String triggerPage, boolean historyTab, boolean comicFirstFilter, boolean comicFreeFilter) {
        Intent intent = new Intent();
        intent.setClass(context, MoreTabActivity.class);
        intent.putExtra("activity_type", activity_type);
        // Only non-negative indexes are stored, so for example -1 means the receiver finds no
        // tab_position extra at all.
        if (tabIndex >= 0) {
            intent.putExtra("tab_position", tabIndex);
        }
        // NEW_TASK lets the start succeed from a non-Activity Context such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Null or empty trigger pages are left out rather than stored as empty extras.
        if (!TextUtils.isEmpty(triggerPage)) {
            intent.putExtra("trigger_page", triggerPage);
        }
        // These three boolean extras are always written, so readers get the passed value rather
        // than their own default.
        intent.putExtra("intent_key_history", historyTab);
        intent.putExtra("comic_first_filter", comicFirstFilter);
        intent.putExtra("comic_free_filter", comicFreeFilter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_tab);
        // The layout must be set before binding so bound views can be found, and initFragment
        // relies on main_layout existing.
        ButterKnife.bind(this);
        initFragment();
    }

    /**
     * 根据 activity_type 选择加载的 Fragment
     */
    private void initFragment() {
        // Stays 0 only when there is no Intent; 0 has no FragmentType entry, so nothing is shown.
        int activity_type = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 1002, which is also unmapped: FragmentType maps only
            // 1003, to HistoryFragment.
            activity_type = intent.getIntExtra("activity_type", 1002);
        }
        //设置fragment
        currentFragment = FragmentType.getFragmentByType(activity_type);
        // Passes the whole launch Intent, with every extra written by launchWithFilters, on to the
        // fragment.
        if (currentFragment != null) {
            currentFragment.setIntent(intent);
        }
        showFragment(currentFragment);
    }

    private void showFragment(BaseViewPagerFragment fragment) {
        // A null from an unmapped type leaves the container empty.
        if (fragment == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in main_layout before adding this one.
        ft.replace(R.id.main_layout, fragment);
        AopFragmentUtil.commitTransaction(ft);
    }

    /**
     * Maps activity_type codes to fragment classes; adding a constant is enough to register a new
     * screen, since the static block indexes every value.
     */
    public enum FragmentType {
        historyType(HistoryFragment.class, 1003);

        private Class<? extends BaseViewPagerFragment> fragment;
        private int type;

        /**
         * Keyed by type code; if two constants shared a code, put would keep the class of the
         * later one.
         */
        private static final SparseArray<Class<? extends BaseViewPagerFragment>> fragmentMap;

        static {
            // Enum static initialisers run after all constants are built, so values() is complete
            // here.
            fragmentMap = new SparseArray<>();
            for (FragmentType t : FragmentType.values()) {
                fragmentMap.put(t.getType(), t.getFragment());
            }
        }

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
                // An unmapped type makes get return null, so the call throws NullPointerException;
                // that and any reflection failure, such as a missing public no-argument
                // constructor, land in the catch.
                return fragmentMap.get(type).newInstance();
            } catch (Exception e) {
                LogUtil.logWarn(TAG, "fragment type error");
            }
            // Failures are only logged, so callers get null; initFragment and showFragment both
            // check for it.
            return null;
        }
    }

    @Override
    protected boolean isSwipeBackEnable() {
        // Swipe-back is allowed when no fragment exists or the fragment reports it is on its first
        // page.
        return currentFragment == null || currentFragment.isFirstPage();
    }

    /**
     * May return null when the launch type had no fragment.
     */
    public BaseViewPagerFragment getCurrentFragment() {
        return currentFragment;
    }
}
