package com.cyvetec.comic.topic.fav;

import com.cyvetec.comic.rest.model.FavoriteTopicResponse;

/**
 * A {@link BeforeCallback} that also gets the server's answer to a successful favourite.
 */
public interface BeforeResponseCallback extends BeforeCallback {
    void onResponse(FavoriteTopicResponse response);
}
