/*
 * Hosts the settings screen: it inflates its layout, sets the toolbar theme and title, and places
 * a new SettingsFragment into the content_main container.
 */
package com.cyvetec.main.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dordero.asia.fareast.R;
import com.cyvetec.crash.aop.AopFragmentUtil;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;

public class SettingsActivity extends GestureBaseActivity{
	private SettingsFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		this.getToolBar().setTheme(1);
		setTitle(R.string.settings);
		
		fragment = SettingsFragment.newInstance();
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		// replace first removes any fragment already in the container; the commit goes through
		// AopFragmentUtil rather than calling commit on the transaction directly.
		fragmentTransaction.replace(R.id.content_main, fragment);
		AopFragmentUtil.commit(fragmentTransaction);
	}

	/**
	 * Empty body, so the fragment's call with false changes nothing.
	 */
	public void setCompactMode(boolean compact){}
}
