/*
 * Gives the smallIcon view to the SmallIconManager singleton when the controller is built and
 * releases it in onDestroy, so the manager holds the view only for the controller's lifetime. It
 * also enables home float windows.
 */
package com.cyvetec.main.controller;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dordero.asia.fareast.R;
import com.cyvetec.app.floatwindow.HomeFloatWindowUtils;
import com.cyvetec.comic.business.entrances.SmallIconManager;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.main.MainActivity;

/**
 * 首页小图标入口
 */
public class SmallIconController extends AbstractFeatureController {
	SmallIconController(MainActivity activity, MainAccess access) {
		super(activity, access);
		View smallIcon = ViewExposureAop.findExposureView(this.activity, R.id.smallIcon,
				"com.cyvetec.main.controller.SmallIconController : <init> : (Lcom/cyvetec/main/MainActivity;Lcom/cyvetec/main/controller/MainAccess;)V");
		SmallIconManager.getInstance().setIconView(smallIcon);
		// The cast picks the Fragment overload of enableFloatWindows for a null argument.
		HomeFloatWindowUtils.enableFloatWindows((Fragment) null);
	}

	@Override
	public void onDestroy() {
		SmallIconManager.getInstance().releaseIconView();
	}
}
