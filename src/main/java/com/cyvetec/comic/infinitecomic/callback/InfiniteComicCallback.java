package com.cyvetec.comic.infinitecomic.callback;

public interface InfiniteComicCallback {

    long getCurrentComicId();
}
