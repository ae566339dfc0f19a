/*
 * Turns a push intent into a tab switch. Only a "key_push_switch_fragment" extra of 6, with a
 * non-null fragment cache, selects the home tab and returns true; every other intent returns
 * false.
 */
package com.cyvetec.main.controller;

import android.content.Intent;

import com.cyvetec.main.MainActivity;
import com.cyvetec.main.abtest.MainNavAbTestUtils;

/**
 * 处理Push打开类
 */
class PushController extends AbstractFeatureController {

	public PushController(MainActivity activity, MainAccess access) {
		super(activity, access);
	}

	@Override
	public void onDestroy() {
	}

	boolean handlePushIntent(Intent intent) {
		if ( intent == null ) return false;
		// A missing extra reads as 0, which takes the false path.
		int pushSwitch = intent.getIntExtra("key_push_switch_fragment", 0);
		if (pushSwitch != 0 && access.getFragmentCache() != null) {
			if (pushSwitch == 6) {
				MainNavAbTestUtils.selectHomeTab(activity);
				return true;
			}
		}
		return false;
	}
}
