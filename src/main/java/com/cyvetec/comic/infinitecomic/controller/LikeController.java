/*
 * Sends like and unlike actions for comics in the infinite reader and keeps like counts cached.
 * The count presenter caches the launch comic on create and on new intent, then the current comic
 * on each current-comic change. A LikeComicEvent delivered on the main thread records a click,
 * sends the request through the action presenter, and writes the server's answer back into the
 * cached comic detail.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.content.Intent;

import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.LikeComicEvent;
import com.cyvetec.comic.like.LikeCountPresenter;
import com.cyvetec.comic.rest.model.API.AppLikeResponse;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.ui.present.LikeActionPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeController extends BaseComicDetailController {
	private LikeActionPresenter likeActionPresenter = new LikeActionPresenter();
	private LikeCountPresenter likeCountPresenter = new LikeCountPresenter();

	public LikeController(Context context) {
		super(context);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a positive launch id is cached, so a new intent without a valid comic leaves the
		// cache as it was.
		if (dataProvider.getLaunchComicId() > 0) {
			likeCountPresenter.cacheComic(dataProvider.getLaunchComicId());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (dataProvider.getLaunchComicId() > 0) {
			likeCountPresenter.cacheComic(dataProvider.getLaunchComicId());
		}
	}

	@Override
	public void onDestroy() {
		// The count presenter is released before the base teardown runs.
		likeCountPresenter.onDestroy();
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LikeComicEvent event) {
		// A null event is ignored, so no click is tracked and no request is sent.
		if (event == null) {
			return;
		}
		updateLike(event.getComicId(), event.isLiked());
	}

	@Override
	public void onDataChanged(DataChangedEvent event) {
		super.onDataChanged(event);
		if (event.type == DataChangedEvent.Type.CURRENT_COMIC) {
			likeCountPresenter.cacheComic(dataProvider.getCurrentComicId());
		}
	}

	private void updateLike(final long comicId, boolean isLike) {
		// The click is tracked before the request, using whatever detail the provider holds for
		// that id, even if the request later fails.
		DordeRoInfiniteTracker.trackLikeClick(dataProvider.getComicDetail(comicId), isLike);
		likeActionPresenter.likeComic(isLike, comicId, context, new Function1<AppLikeResponse, Unit>() {
			@Override
			public Unit invoke(AppLikeResponse appLikeResponse) {
				// The reply may arrive after the screen has started finishing; in that case the
				// callback returns without touching the data.
				if (isFinishing()) {
					return Unit.INSTANCE;
				}
				ComicDetailResponse comic = featureAccess.getDataProvider().getComicDetail(comicId);
				if (comic != null) {
					// The liked flag comes from the response, not from the requested isLike, so
					// the cached detail matches what the server reports.
					comic.setIs_liked(appLikeResponse.isLike());
				}
				return Unit.INSTANCE;
			}
		});
	}

	public LikeActionPresenter getLikeActionPresenter() {
		return likeActionPresenter;
	}

}
