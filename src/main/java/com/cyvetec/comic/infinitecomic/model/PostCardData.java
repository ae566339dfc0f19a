package com.cyvetec.comic.infinitecomic.model;

import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.community.bean.local.KUniversalModelsResponse;

/**
 * Community post cards under the last comic. ready is set while a page is being fetched; the
 * cursor of the next page comes from the last response, where 0 or less means no more pages.
 */
public class PostCardData extends TaskResultData {

    /**
     * Read through isActive(), which returns this flag.
     */
    private boolean ready;
    private long lastCursor;
    private boolean noMore;

    public PostCardData(long comicId) {
        super(comicId);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isActive() {
        return ready;
    }

    public void addResponse(KUniversalModelsResponse response, ComicDetailResponse detailResponse) {
        setRecPostFeedResponse(response);
        // A null detail keeps the one already held.
        if (detailResponse != null) {
            setDetailResponse(detailResponse);
        }
        // A null response counts as cursor 0, so it also ends paging.
        lastCursor = response == null ? 0 : response.getSince();
        noMore = lastCursor <= 0;
    }

    public long getLastCursor() {
        return lastCursor;
    }

    public boolean hasNoMore() {
        return noMore;
    }
}
