/*
 * Carries one comic detail response to whoever receives the event; the value is set once in the
 * constructor and is only read afterwards.
 */
package com.cyvetec.client.library.comment.event;

import com.cyvetec.comic.rest.model.API.ComicDetailResponse;

public class ComicTrackDataEvent {
    private ComicDetailResponse comicDetailResponse;

    public ComicTrackDataEvent(ComicDetailResponse comicDetailResponse) {
        this.comicDetailResponse = comicDetailResponse;
    }

    public ComicDetailResponse getComicDetailResponse() {
        return comicDetailResponse;
    }
}
