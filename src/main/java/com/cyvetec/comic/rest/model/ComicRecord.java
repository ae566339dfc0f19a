package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A reading record as it is synced to the server for a user.
 */
public class ComicRecord {
    @SerializedName("user_id")
    private long userId;
    @SerializedName("comic_id")
    private long comicId;
    @SerializedName("read_count")
    private int readCount;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("read_time")
    private long readTime;
    /**
     * Uses the same JSON keys as ComicRead, so the values copy over one to one.
     */
    @SerializedName("max_read_count")
    private int maxReadCount;
    @SerializedName("max_read_count_time")
    private long maxReadCountTime;
    /**
     * Stays null unless page_sources is present.
     */
    @SerializedName("page_sources")
    private List<PageSource> pageSources;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * The setters have no matching getters; the record is filled on the client and then
     * serialized.
     */
    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setMaxReadCount(int maxReadCount) {
        this.maxReadCount = maxReadCount;
    }

    public void setMaxReadCountTime(long maxReadCountTime) {
        this.maxReadCountTime = maxReadCountTime;
    }

    public List<PageSource> getPageSources() {
        return pageSources;
    }

    public void setPageSources(List<PageSource> pageSources) {
        this.pageSources = pageSources;
    }
}
