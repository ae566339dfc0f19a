package com.cyvetec.comic.topic.fav;

import com.cyvetec.comic.librarybusinesscomicbase.FavCallback;

/**
 * onBeforeAction runs before the request is sent, with true for adding a favourite and false for
 * removing one.
 */
public interface BeforeCallback extends FavCallback {
    /**
     * topic add fav or delete fav before do operate
     */
    void onBeforeAction(boolean isFav);
}
