package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One option of a category filter: the value sent back to the server and its label.
 */
public class CategoryFilter {
    /**
     * Stays 0 when the key is missing.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("description")
    public String description;
}
