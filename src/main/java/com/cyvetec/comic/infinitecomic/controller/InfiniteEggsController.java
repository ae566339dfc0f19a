/*
 * Shows an egg layer for the comic being read, using the whole 0 to 100 progress range, whenever
 * the current comic changes or scroll info updates. Once dismiss() is called, the layer stays
 * hidden until the next current-comic change turns canShow back on.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.app.Activity;
import android.content.Context;

import com.cyvetec.comic.business.egg.EggsController;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;

public class InfiniteEggsController extends BaseComicDetailController {
	EggsController eggsController;
	private boolean canShow = true;

	public InfiniteEggsController(Context context) {
		super(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The egg controller needs an Activity, so it is built in onCreate and the context is
		// cast. Calling show() or dismiss() before onCreate would find it null.
		eggsController = new EggsController((Activity) context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDataChanged(DataChangedEvent event) {
		switch (event.type) {
			case CURRENT_COMIC:
				// A new comic clears any earlier dismiss, so its eggs can show again.
				canShow = true;
				show();
				break;
			case SCROLL_INFO:
				// Scroll updates do not reset canShow, so a dismissed layer stays hidden while the
				// same comic scrolls.
				show();
				break;
		}
	}

	public void show() {
		ComicDetailResponse detailResponse = featureAccess.getDataProvider().getCurrentComicDetail();
		// Nothing is requested when there is no current detail, when the comic cannot be viewed,
		// or after a dismiss.
		if (detailResponse == null || !detailResponse.isCanView() || !canShow) {
			return;
		}
		int[] progressRange = new int[]{0, 100}; //进度[0,100]
		eggsController.requestEgg(detailResponse, progressRange, true);
	}

	public void dismiss() {
		canShow = false;
		eggsController.dismissEggLayer();
	}
}
