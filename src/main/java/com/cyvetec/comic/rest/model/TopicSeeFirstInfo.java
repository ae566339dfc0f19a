/*
 * Holds a topic's see_first_copywriter block, made of an image url, a title and a free-time value,
 * each mapped to its JSON key. There is no no-arg constructor, so code builds it through the
 * three-argument constructor or the setters. Gson, lacking a default constructor, allocates
 * instances without running it.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

public class TopicSeeFirstInfo implements IKeepWholeClass {

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("free_time")
    private long freeTime;

    public TopicSeeFirstInfo(String imageUrl, String title, long freeTime) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.freeTime = freeTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getFreeTime() {
        return freeTime;
    }
}
