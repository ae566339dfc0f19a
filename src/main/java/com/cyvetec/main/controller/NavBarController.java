/*
 * Runs the bottom tab bar. Each tap arrives from the tab layout as an on-screen position, which
 * TransUtils turns into a tab id. switchTab then shows that tab's fragment in main_tab_container
 * and hides the others, all in one transaction, and keeps the fragments it creates cached by tab
 * id. currentTab and lastTab hold the selection state; onCreate must run before taps are handled,
 * and between onPause and onResume a switch only records the tab. Registered listeners are told
 * about each select or reselect after the controller's own handling.
 */
package com.cyvetec.main.controller;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordero.asia.fareast.R;
import com.cyvetec.app.floatwindow.HomeFloatWindowUtils;
import com.cyvetec.comic.business.find.FindTabManager;
import com.cyvetec.comic.business.home.HomeNavigationManager;
import com.cyvetec.comic.business.home.HomeTabLocateController;
import com.cyvetec.comic.business.tracker.HomePageTracker;
import com.cyvetec.comic.business.tracker.MainPageTracker;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.CommonTabLayout;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.librarybase.viewinterface.ScrollToTopable;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.abtest.MainAbTestUtils;
import com.cyvetec.main.mine.MainTabProfileFragment;
import com.cyvetec.track.base.TrackContextExtKt;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 底部导航栏切换管理类
 */
public class NavBarController extends AbstractFeatureController {
	/**
	 * Fragments this controller created, keyed by tab id; commitFragmentVisibility shows or hides
	 * every entry and onDestroy empties it.
	 */
	private final SparseArray<Fragment> fragments = new SparseArray<>();
	/**
	 * A copy-on-write set, so a listener can register or unregister while the handlers are
	 * iterating, and adding the same listener twice has no effect.
	 */
	private final CopyOnWriteArraySet<OnTabSelectListener> tabListeners = new CopyOnWriteArraySet<>();
	private final CommonTabLayout tabLayout;
	private final HomeTabLocateController tabLocateController;
	private final View tabHostDivider;
	private int currentTab;
	/**
	 * Holds -1 until the first real switch, so the first selection always differs from it and
	 * switchTab skips clearing a previous fragment's visible hint.
	 */
	private int lastTab = -1;
	/**
	 * Set in onPause and cleared in onResume; while it is true, switchTab only records the tab and
	 * runs no fragment transaction.
	 */
	private boolean paused;
	/**
	 * False until onCreate; until then handleTabSelect ignores every selection.
	 */
	private boolean ready;

	final int getCurrentTab(){
		return currentTab;
	}
	/**
	 * currentTab改变时，需要调用此方法
	 * @param currentTab 当前tab
	 */
	final void applyCurrentTab(int currentTab){
		// Stored before the MainAbTestUtils call so both always refer to the same tab id.
		this.currentTab = currentTab;
		MainAbTestUtils.clearSavedFragmentId(currentTab);
	}

	boolean isCurrentTab(int tab) {
		return currentTab == tab;
	}

	public NavBarController(MainActivity activity, MainAccess access) {
		super(activity, access);
		// The activity's layout must already hold bottom_tab and tab_host_divider when this runs,
		// because both views are looked up here.
		tabLayout = (CommonTabLayout) ViewExposureAop.findExposureView(this.activity, R.id.bottom_tab,
				"com.cyvetec.main.controller.NavBarController : <init> : (Lcom/cyvetec/main/MainActivity;Lcom/cyvetec/main/controller/MainAccess;)V");
		// tabSelectListener is a field initializer, which runs before the constructor body, so it
		// is non-null here.
		tabLayout.setOnTabSelectListener(tabSelectListener);
		tabLayout.setIndicatorHeight(0);
		tabHostDivider = ViewExposureAop.findExposureView(this.activity, R.id.tab_host_divider,
				"com.cyvetec.main.controller.NavBarController : <init> : (Lcom/cyvetec/main/MainActivity;Lcom/cyvetec/main/controller/MainAccess;)V");
		tabLocateController = new HomeTabLocateController();
		// The locate config is loaded here so that getLocatedTab can answer later.
		tabLocateController.loadLocateConfig();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setReady(true);
	}


	@Override
	public void onResume() {
		paused = false;
		super.onResume();
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onPause() {
		paused = true;
		super.onPause();
	}

	CommonTabLayout getTabLayout() {
		return tabLayout;
	}

	SparseArray<Fragment> getFragments() {
		return fragments;
	}

	@Override
	public void onDestroy() {
		//清空 fragment 缓存
		fragments.clear();
	}

	void setReady(boolean ready) {
		this.ready = ready;
	}

	int getLocatedTab() {
		// Falls back to the first tab id, 0, when there is no locate controller.
		if ( tabLocateController==null ) {
			return 0;
		}
		return tabLocateController.getChannelIndex();
	}

	Fragment getFragment(int tab) {
		return fragments.get(tab);
	}

	public void setCurrentTab(int tab) {
		// Records the tab id, then moves the layout to that tab's position; with bar ids [0, 2,
		// 3], tab 2 becomes position 1.
		applyCurrentTab(tab);
		int index = TransUtils.toTabIndex(tab);
		tabLayout.setCurrentTab(index);
	}

	private final OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
		@Override
		public void onTabSelect(int index) {
			handleTabSelect(index);
		}
		@Override
		public void onTabReselect(int index) {
			handleTabReselect(index);
		}
	};

	/**
	 * Reselecting a tab scrolls its fragment to the top and forwards the raw position to the
	 * listeners; positions with no tab are ignored.
	 */
	private void handleTabReselect(int index) {
		int tab = TransUtils.toTabId(index);
		if ( tab==TransUtils.TAB_INVALID ) {
			return;
		}
		//再次选中时滚动到顶部
		scrollToTop(tab);
		for (OnTabSelectListener listener : tabListeners) {
			listener.onTabReselect(index);
		}
	}

	private void handleTabSelect(int index) {
		int tab = TransUtils.toTabId(index);
		if ( tab==TransUtils.TAB_INVALID ) {
			return;
		}
		// Acts only once the controller is ready and the tab differs from the last one switched
		// to, so a repeated select of the current tab does nothing.
		if ( tab!=lastTab && ready) {
			UnReadManager.getInstance().pollTimeline(activity);
			// Navigation icons are refreshed only while access reports no pending switch.
			if ( !access.hasPendingSwitch() ) {
				HomeNavigationManager.getInstance().refreshNavigationIcons(activity, true);
			}
			HomePageTracker.trackVisiblePage(tab);
			MainPageTracker.trackMainPageVisit(tab);
			switchTab(tab);
			// Listeners receive the layout position, not the tab id.
			for (OnTabSelectListener listener : tabListeners) {
				listener.onTabSelect(index);
			}
		}
	}

	void switchTab(int tab) {
		// Ids outside 0, 2 and 3 are replaced by the default tab; for example, 1 becomes
		// MainAbTestUtils.getDefaultTab().
		tab = TransUtils.normalizeTab(tab);
		if ( paused ) {
			// lastTab is left unchanged here, so selecting the same tab after resuming still
			// passes the guard in handleTabSelect.
			applyCurrentTab(tab);
			return;
		}
		trackTabClick(lastTab, tab);
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Read before applyCurrentTab overwrites currentTab, so this is the fragment being left.
		Fragment currentFragment = getFragment(getCurrentTab());
		if ( lastTab!=-1 && currentFragment!=null) {
			currentFragment.setUserVisibleHint(false);
		}
		lastTab = tab;
		applyCurrentTab(tab);
		Fragment selectedFragment = showFragment(fm, transaction, tab);
		commitFragmentVisibility(transaction, tab);
		// commitAllowingStateLoss only schedules the transaction, so a fragment newly added in it
		// is normally not isAdded yet and does not get the hint here.
		if ( selectedFragment != null && selectedFragment.isAdded()) {
			selectedFragment.setUserVisibleHint(true);
		}
		access.resetTabState();
	}

	private void detachFragment(Fragment currentFragment) {
	}

	/**
	 * CurPage comes from the tab being left and EleSign from the tab being entered; going from
	 * bookshelf to home gives CurPage "Bookshelf" and EleSign "Home", and a lastTab of -1 gives
	 * CurPage "RecomHome".
	 */
	private void trackTabClick(int lastTab, int tab) {
		String futureCurPage;
		switch (lastTab) {
			case TransUtils.TAB_HOME:
				// On the home tab, the page name depends on which find tab is selected: index 1
				// gives "TypeHome" and anything else "RecomHome".
				futureCurPage = FindTabManager.getInstance().getSelectedIndex() == 1 ? "TypeHome" : "RecomHome";
				break;
			case TransUtils.TAB_BOOKSHELF:
				futureCurPage = "Bookshelf";
				break;
			case TransUtils.TAB_ME:
				futureCurPage = "MyHome";
				break;
			default:
				futureCurPage = "RecomHome";
		}
		String futureEleSign;
		switch (tab) {
			case TransUtils.TAB_HOME:
				futureEleSign = "Home";
				break;
			case TransUtils.TAB_BOOKSHELF:
				futureEleSign = "Bookshelf";
				break;
			case TransUtils.TAB_ME:
				futureEleSign = "MyHome";//个人中心
				break;
			default:
				futureEleSign = "RecomHome";
		}
		TrackContextExtKt.addDataForThisContext(activity, "CurPage", futureCurPage);
		TrackContextExtKt.addDataForThisContext(activity, "EleSign", futureEleSign);
		TrackContextExtKt.addDataForThisContext(activity, "CurBlock", "footbar");
		KKTracker.with(activity).eventName("Click").toHoradric(false).toSensor(true).track();
	}


	/**
	 * Looks up the tab's fragment by tag in the FragmentManager first, so one it already holds is
	 * reused. If that fragment is not added, it uses the cached one, creates a new one only when
	 * the cache is empty or detached, and queues an add with the tab's tag.
	 */
	private Fragment showFragment(FragmentManager fm, FragmentTransaction transaction, int tab) {
		String tag = TransUtils.getTabFragmentTag(tab);
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment instanceof MainTabProfileFragment) {
			// The profile fragment's float windows are dismissed whenever the profile tab is about
			// to be shown.
			HomeFloatWindowUtils.dismissAll(fragment);
		}
		if(TransUtils.isFragmentNotAdded(fragment)){
			fragment = getFragment(tab);
			if(TransUtils.isFragmentUnavailable(fragment)){
				fragment = TransUtils.getTabFragment(tab);
				fragments.put(tab, fragment);
			}
			transaction.add(R.id.main_tab_container, fragment, tag);
		} else {
			detachFragment(fragment);
		}
		return fragment;
	}

	private void commitFragmentVisibility(FragmentTransaction transaction, int tab) {
		int size = Utility.size(fragments);
		for (int index = 0; index<size; index++) {
			// keyAt gives the tab id for each cached fragment, so only the fragment of the chosen
			// tab is shown.
			int fragmentTab = fragments.keyAt(index);
			Fragment fragment = fragments.valueAt(index);
			if ( fragmentTab==tab ) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragment);
			}
		}
		access.removeFragment(tab);
		// Commits even if the activity state is already saved, so a switch at that point is not
		// lost to an exception.
		transaction.commitAllowingStateLoss();
	}

	private void scrollToTop(int tab) {
		// Uses access's fragment lookup rather than this controller's cache; only fragments
		// implementing ScrollToTopable react.
		Fragment fragment = access.getFragment(tab);
		if ( fragment instanceof ScrollToTopable) {
			((ScrollToTopable) fragment).scrollToTop(true, true);
		}
	}

	public void registerTabListener(OnTabSelectListener listener) {
		// A null listener is ignored, in this method and in unRegisterTabListener.
		if (listener == null) return;
		tabListeners.add(listener);
	}

	public void unRegisterTabListener(OnTabSelectListener listener) {
		if (listener == null) return;
		tabListeners.remove(listener);
	}
}
