package com.cyvetec.comic.business.feed;

/**
 * A game link; platform tells which platform's game page it opens.
 */
public class PublishGameItem extends AbstractPublishItem {
    public String platform;

    public PublishGameItem() {
        // type is always TYPE_GAME, the value create checks.
        super(TYPE_GAME);
    }
}
