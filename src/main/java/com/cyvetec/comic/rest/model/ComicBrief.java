package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A comic in a topic's catalog, as far as the topic page needs it.
 */
public class ComicBrief {
    @SerializedName("id")
    private long id;
    /**
     * False both when the reply says so and when the key is missing.
     */
    @SerializedName("can_view")
    private boolean canView;

    public long getId() {
        return id;
    }

    public boolean isCanView() {
        return canView;
    }
}
