package com.cyvetec.comic.share.model;

/**
 * What sharing a comic chapter (link, long image, home-screen shortcut) reads from its page data.
 */
public interface IComicShareModel {

    long topicId();

    long comicId();

    String topicName();

    long authorId();

    String nickName();

    boolean isPaid();

    long currentPrice();

    boolean isLight();

    String comicName();

    String shareUrl();
}
