package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category tab of the category page.
 */
public class SearchCategory {
    /**
     * The id is what the tab stands for; title is its label.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
