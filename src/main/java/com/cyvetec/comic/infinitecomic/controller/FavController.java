/*
 * Keeps topic favourite state in step with favourite events. It asks for a favourite change on
 * FollowTopicEvent, writes FavTopicEvent results into the data provider and its cache, and reloads
 * from the params on a merge event. All three handlers run on the main thread.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;

import com.cyvetec.comic.comicdetails.manager.ComicDetailManager;
import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.comic.infinitecomic.event.FollowTopicEvent;
import com.cyvetec.comic.topic.fav.MergeFavTopicEvent;

import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavController extends BaseComicDetailController {
    public FavController(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavEvent(FollowTopicEvent event) {
        if (event == null) {
            return;
        }

        ComicDetailManager.favTopic(featureAccess.getMvpActivity(),
                featureAccess.getDataProvider().findTopic(event.getTopicId()), null, event.getStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavSuccess(FavTopicEvent event) {
        if (event == null) {
            return;
        }

        Set<Long> topicIds = event.getTopicIds();
        if (topicIds != null) {
            // Each id updates both the live topic and the cached copy with the same flag; a null
            // set changes nothing.
            for (long topicId : topicIds) {
                featureAccess.getDataProvider().setTopicFavourite(topicId, event.isFavorite());
                featureAccess.getDataProvider().updateCachedFavourite(topicId, event.isFavorite());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavMerge(MergeFavTopicEvent event) {
        featureAccess.reloadFromParams();
    }
}
