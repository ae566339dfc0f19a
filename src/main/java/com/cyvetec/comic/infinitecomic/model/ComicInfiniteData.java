package com.cyvetec.comic.infinitecomic.model;

import com.cyvetec.comic.infinitecomic.task.TaskResultData;

/**
 * Cached reader data of one comic, kept as the task result it was loaded from. prevLoaded marks a
 * comic that was looked up but has no detail yet; nextLoaded marks a comic the server does not
 * know.
 */
public class ComicInfiniteData extends TaskResultData {

    /**
     * Both flags start false; only their setters change them.
     */
    private boolean prevLoaded;
    private boolean nextLoaded;

    public ComicInfiniteData(long comicId) {
        super(comicId);
    }

    /**
     * Copies the three responses only; prevLoaded and nextLoaded keep their values. Null data
     * leaves everything untouched.
     */
    public void copyFrom(TaskResultData data) {
        if (data == null) {
            return;
        }
        setDetailResponse(data.getDetailResponse());
        setCommentFloorsResponse(data.getCommentFloorsResponse());
        setRecPostFeedResponse(data.getRecPostFeedResponse());
    }

    public boolean getPrevLoaded() {
        return prevLoaded;
    }

    public void setPrevLoaded(boolean prevLoaded) {
        this.prevLoaded = prevLoaded;
    }

    public boolean getNextLoaded() {
        return nextLoaded;
    }

    public void setNextLoaded(boolean nextLoaded) {
        this.nextLoaded = nextLoaded;
    }
}
