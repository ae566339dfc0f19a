/*
 * Converts between tab ids and positions in the bottom bar. The bar's order comes from
 * MainAbTestUtils.getTabIds, filtered to valid ids, and each position-to-id or id-to-position
 * lookup rebuilds that list. The class also gives each tab its title, fragment tag and new
 * fragment instance, plus the fragment state checks that NavBarController.showFragment relies on.
 */
package com.cyvetec.main.controller;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.CustomTabEntity;
import com.cyvetec.library.ui.entity.TabEntity;
import com.cyvetec.main.abtest.MainAbTestUtils;
import com.cyvetec.main.baseFragment.MainTabCyveTecBaseFragment;
import com.cyvetec.main.home.HomeBookShelfFragment;
import com.cyvetec.main.home.HomeFragment;
import com.cyvetec.main.mine.MainTabProfileFragment;

import java.util.ArrayList;

/**
 * 转换Home的object 与 Int TAG的转换方法
 */

public final class TransUtils {

	/**
	 * The ids are not contiguous, since there is no id 1, so a tab's position in the bar generally
	 * differs from its id.
	 */
	public static final int TAB_HOME = 0;
	public static final int TAB_BOOKSHELF = 2;
	public static final int TAB_ME = 3;
	/**
	 * Returned by toTabId for positions outside the bar, and NavBarController's handlers stop
	 * early on it.
	 */
	static final int TAB_INVALID = -1;

	public static int toTabId(int index) {
		return resolveTabId(index);
	}

	public static int toTabIndex(int tabId) {
		return resolveTabIndex(tabId);
	}

	private static int resolveTabId(int index) {
		return findTabId(index);
	}

	private static int resolveTabIndex(int index) {
		return findTabIndex(index);
	}

	static int normalizeTab(int tab) {
		if ( tab==TAB_HOME||tab==TAB_BOOKSHELF||tab==TAB_ME ) {
			return tab;
		}
		return MainAbTestUtils.getDefaultTab();
	}

	/**
	 * Reads entries by key from 0 to size-1 and stops at the first null. Ids outside 0 to 3 are
	 * skipped, and each position is the current list size, so skipped ids leave no gaps; ids 0, 5,
	 * 2, 3 give positions 0, 1, 2 for ids 0, 2, 3.
	 */
	public static ArrayList<CustomTabEntity> getTabEntities() {
		SparseArray<Integer> tabIds = MainAbTestUtils.getTabIds();
		ArrayList<CustomTabEntity> tabLists = new ArrayList<>();
		if (tabIds != null) {
			for (int i = 0; i < tabIds.size(); i++) {
				Integer tabId = tabIds.get(i);
				if ( tabId == null ) {
					break;
				}
				if ( tabId<TAB_HOME||tabId>TAB_ME ) {
					continue;
				}
				tabLists.add(createTabEntity(tabId, tabLists.size()));
			}
		}
		return tabLists;
	}

	private static TabEntity createTabEntity(int tabId, int position) {
		return new TabEntity(tabId, position,
				getTabTitle(tabId), MainAbTestUtils.getPressedTabDrawable(tabId), MainAbTestUtils.getNormalTabDrawable(tabId));
	}

	public static String getTabTitle(int tabId) {
		String strTabTitle = "";
		// Unknown ids keep the empty title.
		switch (tabId) {
			case TAB_ME:
				strTabTitle = UIUtil.getString(R.string.tabbar_me_title);
				break;
			case TAB_BOOKSHELF:
				strTabTitle = UIUtil.getString(R.string.tabbar_bookshelf_title);
				break;
			case TAB_HOME:
				strTabTitle = UIUtil.getString(R.string.TransUtils_res_id_140_1641867744);
				break;
		}
		return strTabTitle;
	}

	/**
	 * True only when there is no fragment or it is detached; a cached fragment that is merely not
	 * added yet still counts as usable.
	 */
	static boolean isFragmentUnavailable(Fragment fragment) {
		return fragment == null || fragment.isDetached();
	}

	/**
	 * Stricter than isFragmentUnavailable: a fragment that is not added also counts, which makes
	 * showFragment queue an add for it.
	 */
	static boolean isFragmentNotAdded(Fragment fragment) {
		return fragment == null || fragment.isDetached() || !fragment.isAdded();
	}

	static Fragment getTabFragment(int tabId) {
		return createTabFragment(tabId);
	}

	private static Fragment createTabFragment(int tabId) {
		Fragment fragment;
		switch (tabId) {
			case TAB_ME:
				fragment = MainTabProfileFragment.createInstance();
				break;
			case TAB_BOOKSHELF:
				fragment = HomeBookShelfFragment.Companion.newInstance();
				break;
			case TAB_HOME:
				fragment = HomeFragment.Companion.newInstance();
				break;
			default:
				// Any other id gets MainTabCyveTecBaseFragment.getInstance().
				fragment = MainTabCyveTecBaseFragment.getInstance();
		}
		return fragment;
	}

	/**
	 * Returns the first position whose id matches; an unknown id gives 0, the first tab.
	 */
	public static int findTabIndex(int tabId) {
		ArrayList<CustomTabEntity> tabEntities = getTabEntities();
		for (int i = 0; i < tabEntities.size(); i++) {
			CustomTabEntity tabEntity = tabEntities.get(i);
			if (tabEntity != null && tabEntity.getTabId() == tabId) {
				return i;
			}
		}
		return 0;
	}

	private static int findTabId(int index) {
		ArrayList<CustomTabEntity> tabEntities = getTabEntities();
		// Positions outside the list give TAB_INVALID; with ids [0, 2, 3], position 1 gives 2 and
		// position 3 gives TAB_INVALID.
		return index < tabEntities.size() && index >= 0 && tabEntities.get(index) != null ?
				tabEntities.get(index).getTabId() : TAB_INVALID;
	}

	static String getTabFragmentTag(int tabId) {
		// showFragment uses this tag both to find and to add the fragment; unknown ids get an
		// empty tag.
		switch (tabId) {
			case TAB_ME:
				return "MainTabProfileFragment";
			case TAB_BOOKSHELF:
				return "KEY_FRAGMENT_BOOKSHELF";
			case TAB_HOME:
				return "FIND_FRAGMENT";
			default:
		}
		return "";
	}
}
