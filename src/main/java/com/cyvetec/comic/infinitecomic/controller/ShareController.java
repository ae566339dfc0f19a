/*
 * Starts a share flow each time a ComicShareEvent arrives on the main thread. A fresh
 * ComicSharePresent is attached to the host activity, the home-shortcut prompt flag is cleared,
 * and the presenter shares the comic detail held by the data provider under the event's comic id.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;

import com.cyvetec.comic.business.shortcut.ShortCutManager;
import com.cyvetec.comic.comicdetails.presenter.ComicSharePresent;
import com.cyvetec.comic.infinitecomic.event.ComicShareEvent;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享控制器
 */
public class ShareController extends BaseComicDetailController {

    /**
     * Replaced on each share event, and the previous presenter is destroyed first.
     */
    ComicSharePresent sharePresent;
    public ShareController(Context context) {
        super(context);
    }

    private void handleShareEvent(ComicShareEvent shareEvent) {
        if(sharePresent != null){
            sharePresent.onDestroy();
        }
        sharePresent = new ComicSharePresent();
        // The cast requires the controller's context to be a ComicInfiniteActivity.
        sharePresent.attachView((ComicInfiniteActivity) context);
        ShortCutManager.getInstance().setHomeShortcutPrompted(context, false);
        long comicId = shareEvent.getComicId();
        ComicDetailResponse comicDetailData = featureAccess.getDataProvider().getComicDetail(comicId);
        // With no detail for that id, the share stops here, leaving the new presenter attached but
        // unused.
        if (comicDetailData == null) {
            return;
        }
        ShortCutManager.getInstance().setHomeShortcutPrompted(featureAccess.getMvpActivity(), false);
        sharePresent.startShare(comicDetailData, shareEvent.getShareType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ComicShareEvent event) {
        if (event == null) {
            return;
        }
        handleShareEvent(event);
    }
}
